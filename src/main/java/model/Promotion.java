package model;

import android.graphics.Bitmap;

/**
 * One promotion of the promotions list (built by PromotionsLoader from the decoded "promociones"
 * array): audience, type, status ("ACTIVO" ones show their image), whether it is public, its id
 * (opens the detail), internal title, issuer and the decoded card image.
 */
public class Promotion {
    public String userType;
    public String type;
    public String status;
    public String isPublic;
    public String id;
    public String title;
    public String issuer;
    public Bitmap image;

    public Promotion(String userType, String type, String status, String isPublic, String id,
            String title, String issuer, Bitmap image) {
        this.userType = userType;
        this.type = type;
        this.status = status;
        this.isPublic = isPublic;
        this.id = id;
        this.title = title;
        this.issuer = issuer;
        this.image = image;
    }
}
