package app.device;

import com.google.gson.annotations.SerializedName;

/**
 * Device report sent under the JSON keys in the annotations. Every field starts as an empty
 * string, except platform, which starts as Android. A field that is never set therefore stays
 * empty, not null.
 */
public class DeviceData {
    @SerializedName("so")
    private String platform = "Android";

    @SerializedName("numtel")
    private String phoneNumber = "";

    @SerializedName("mac_wifi")
    private String macWifi = "";

    @SerializedName("imei")
    private String imei = "";

    @SerializedName("id_tel")
    private String telephoneId = "";

    @SerializedName("id_old")
    private String oldId = "";

    @SerializedName("version_so")
    private String osVersion = "";

    @SerializedName("modelo")
    private String model = "";

    /**
     * largo and ancho are kept as text, filled through setLength and setWidth.
     */
    @SerializedName("largo")
    private String length = "";

    @SerializedName("ancho")
    private String width = "";

    @SerializedName("longitud")
    private String longitude = "";

    @SerializedName("latitud")
    private String latitude = "";

    @SerializedName("sesion")
    private String session = "";

    @SerializedName("version")
    private String appVersion = "";

    @SerializedName("id_firebase")
    private String firebaseId = "";
    @SerializedName("id_digitalinn")
    private String digitalinnId = "";
    @SerializedName("clase_dispositivo")
    private String deviceClass = "";
    @SerializedName("fabricante")
    private String manufacturer = "";
    @SerializedName("nombre_dispositivo")
    private String deviceName = "";

    @SerializedName("build_time")
    private String buildTime = "";
    @SerializedName("procesador")
    private String processor = "";
    @SerializedName("gpu_render")
    private String gpuRender = "";
    @SerializedName("id_serviciosgoogle")
    private String googleServicesId = "";

    @SerializedName("id_instalacion")
    private String installationId = "";
    @SerializedName("bandabase")
    private String basebandVersion = "";
    @SerializedName("EMUI")
    private String emui = "";
    @SerializedName("HMS_core")
    private String hmsCore = "";
    /**
     * token has only a setter. Set it before the object is serialised, or it goes out empty.
     */
    @SerializedName("token")
    private String token = "";

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getGpuRender() {
        return gpuRender;
    }

    public String getTelephoneId() {
        return telephoneId;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setGpuRender(String gpuRender) {
        this.gpuRender = gpuRender;
    }

    public void setHmsCore(String hmsCore) {
        this.hmsCore = hmsCore;
    }

    public void setDigitalinnId(String digitalinnId) {
        this.digitalinnId = digitalinnId;
    }

    /**
     * Null is ignored here, so the previous value is kept. The other setters accept null and would
     * overwrite the empty default.
     */
    public void setFirebaseId(String firebaseId) {
        if(firebaseId != null) {
            this.firebaseId = firebaseId;
        }
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setGoogleServicesId(String googleServicesId) {
        this.googleServicesId = googleServicesId;
    }

    public void setTelephoneId(String telephoneId) {
        this.telephoneId = telephoneId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacWifi(String macWifi) {
        this.macWifi = macWifi;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /** The app's id (ConfigHolder.appId, formatted), sent as the installation id. */
    public void setAppId(String appId) {
        setInstallationId(appId);
    }

    /** The token the server returned at login. */
    public void saveToken(String token) {
        setToken(token);
    }

    public void storeToken(String token) {
        setToken(token);
    }
}
