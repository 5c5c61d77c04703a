package com.renralio.voicebook.entity.galrinex;

/**
 * The request of the ranking events (getMyRanking, getTopRanking): module, type, level, how many rows,
 * and the row (ranking, uid) to page from, "top" or "bottom".
 */
public class GetRankingEntity {
    private String module;
    private String type;
    private String level;
    private int count;
    private int currentRanking;
    private String currentUid;
    private String direction;

    public GetRankingEntity(String module, String type, String level, int count, int currentRanking,
                            String currentUid, String direction) {
        this.module = module;
        this.type = type;
        this.level = level;
        this.count = count;
        this.currentRanking = currentRanking;
        this.currentUid = currentUid;
        this.direction = direction;
    }

    public String getModule() {
        return module;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentRanking() {
        return currentRanking;
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public String getDirection() {
        return direction;
    }
}
