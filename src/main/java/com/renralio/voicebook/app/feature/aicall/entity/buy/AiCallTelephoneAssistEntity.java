/*
 * Groups a title and tip with a list of AiCallBuyListEntity items; the list is stored and returned
 * by reference, and it serializes only if the concrete list and its elements are serializable.
 */
package com.renralio.voicebook.app.feature.aicall.entity.buy;

import java.io.Serializable;
import java.util.List;

public class AiCallTelephoneAssistEntity implements Serializable {

    private List<AiCallBuyListEntity> buyEntities;
    private String tip;
    private String title;

    public List<AiCallBuyListEntity> getBuyEntities() {
        return buyEntities;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public void setBuyEntities(List<AiCallBuyListEntity> buyEntities) {
        this.buyEntities = buyEntities;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
