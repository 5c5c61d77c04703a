/*
 * Holds one task entry: a type string, display texts and an icon, a reward amount, a button label
 * and an int position code for where the task leads. It is built only through the seven-argument
 * constructor and changed through setters. toString prints every field.
 */
package com.renralio.voicebook.entity.user;

public class TaskEntity {
    private String type;
    private String title;
    private String description;
    private String icon;
    private int rewardFee;
    private String button;
    /**
     * A plain int code; this class never maps it to a destination.
     */
    private int where;

    /**
     * Arguments are stored as given without checks, so null strings and any int values are kept.
     */
    public TaskEntity(String type, String title, String description, String icon, int rewardFee, String button, int where) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.rewardFee = rewardFee;
        this.button = button;
        this.where = where;
    }


    public String getButton() {
        return button;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getRewardFee() {
        return rewardFee;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getWhere() {
        return where;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRewardFee(int rewardFee) {
        this.rewardFee = rewardFee;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    public String toString() {
        return "TaskEntity{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                ", rewardFee=" + rewardFee +
                ", button='" + button + '\'' +
                ", where=" + where +
                '}';
    }
}
