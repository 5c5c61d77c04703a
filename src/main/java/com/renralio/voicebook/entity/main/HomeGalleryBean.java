/*
 * Holds one gallery entry as two ints, a picture resource number and an id. Both are set by the
 * only constructor and can be replaced later through the setters.
 */
package com.renralio.voicebook.entity.main;

public class HomeGalleryBean {

    private int resPic;
    private int id;

    public HomeGalleryBean(int resPic, int id) {
        this.resPic = resPic;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getResPic() {
        return resPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResPic(int resPic) {
        this.resPic = resPic;
    }
}
