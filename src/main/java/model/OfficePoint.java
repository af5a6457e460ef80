package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One place where money can be put in or taken out (agent, office, agency) in the points replies:
 * position, names, address, distance from the user, services offered and the logo URL.
 */
public class OfficePoint implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("latitud")
    private double latitude;

    @SerializedName("longitud")
    private double longitude;

    @SerializedName("imagen")
    private String imageUrl;

    @SerializedName("nombre_agencia")
    private String agencyName;

    @SerializedName("nombre_comercio")
    private String commerceName;

    @SerializedName("direccion")
    private String address;

    @SerializedName("distancia")
    private String distance;

    @SerializedName("servicios")
    private String services;

    public String getId() { return id; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getImageUrl() { return imageUrl; }
    public String getAgencyName() { return agencyName; }
    public String getCommerceName() { return commerceName; }
    public String getAddress() { return address; }
    public String getDistance() { return distance; }
    public String getServices() { return services; }
}
