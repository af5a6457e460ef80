package app.device;

import h7.b_2;

/**
 * Device report sent under the JSON keys in the annotations. Every field starts as an empty
 * string, except platform, which starts as Android. A field that is never set therefore stays
 * empty, not null.
 */
public class DeviceInfo {
    @b_2("so")
    private String platform = "Android";

    @b_2("numtel")
    private String phoneNumber = "";

    @b_2("mac_wifi")
    private String macWifi = "";

    @b_2("imei")
    private String imei = "";

    @b_2("id_tel")
    private String telephoneId = "";

    @b_2("id_old")
    private String oldId = "";

    @b_2("version_so")
    private String osVersion = "";

    @b_2("modelo")
    private String model = "";

    /**
     * largo and ancho are kept as text, filled through setLength and setWidth.
     */
    @b_2("largo")
    private String length = "";

    @b_2("ancho")
    private String width = "";

    @b_2("longitud")
    private String longitude = "";

    @b_2("latitud")
    private String latitude = "";

    @b_2("sesion")
    private String session = "";

    @b_2("version")
    private String appVersion = "";

    @b_2("id_firebase")
    private String firebaseId = "";
    @b_2("id_digitalinn")
    private String digitalinnId = "";
    @b_2("clase_dispositivo")
    private String deviceClass = "";
    @b_2("fabricante")
    private String manufacturer = "";
    @b_2("nombre_dispositivo")
    private String deviceName = "";

    @b_2("build_time")
    private String buildTime = "";
    @b_2("procesador")
    private String processor = "";
    @b_2("gpu_render")
    private String gpuRender = "";
    @b_2("id_serviciosgoogle")
    private String googleServicesId = "";

    @b_2("id_instalacion")
    private String installationId = "";
    @b_2("bandabase")
    private String basebandVersion = "";
    @b_2("EMUI")
    private String emui = "";
    @b_2("HMS_core")
    private String hmsCore = "";
    /**
     * token has only a setter. Set it before the object is serialised, or it goes out empty.
     */
    @b_2("token")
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
}
