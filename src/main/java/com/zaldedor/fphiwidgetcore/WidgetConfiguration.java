package com.zaldedor.fphiwidgetcore;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldedor.sdk.extractor.Extractor;
import com.zaldedor.sdk.extractor.ExtractorException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Configuration parameters for the Widget. 
 * 
 */
public class WidgetConfiguration implements Parcelable {

	/**
	 * Front-facing is the default preference. A cameraId of -1 means no specific camera id has
	 * been chosen.
	 */
	private boolean preferredCamera = true;
	private String viewsContent = null;
	private String translationsContent = null;
	private int cameraId = -1;
	private WidgetLivenessMode livenessMode = WidgetLivenessMode.LIVENESS_PASSIVE;
	private boolean stabilizationMode = false;
	private boolean qrFlag = false;
	private boolean tutorialFlag = false;
	private boolean showAfterCapture = false;
	private boolean debug;

	
	private String ifPhiWidgetQrClassname;
	
	private ExtractionConfig extractionConfig;
	
	private byte[] userTags;
	
	private HashMap<String, String> params;
	
	private float jpgQuality;
	
	private boolean templateRawOptimized;
	
	private String ifPhiWidgetEventListenerClassname;
	
	private String videoFilename;
	
	private boolean cameraFlash;
	
	/**
	 * Class constructor. Missing parameters take default values.
	 */
	public WidgetConfiguration() {
		// userTags must stay exactly 4 bytes. setUserTags copies into this array and
		// createFromParcel reads into it, and Parcel.readByteArray requires the stored length to
		// equal the array length.
		userTags = new byte[4];
		for (int i = 0; i < userTags.length; i++) {
			userTags[i] = 0;
		}
		this.debug = false;
		this.ifPhiWidgetQrClassname = "";
		this.extractionConfig = new ExtractionConfig();
		this.params = new HashMap<String, String>();
		// The default JPEG quality is 0.92. It is separate from the fixed 95 used by
		// generateTemplateRawFromBitmap.
		this.jpgQuality = 0.92f;
		this.viewsContent = null;
		this.translationsContent = null;
		this.templateRawOptimized = true;
		this.ifPhiWidgetEventListenerClassname = "";
		this.videoFilename = "";
		this.cameraFlash = false;
		this.cameraId = -1;
	}
	
	/**
	 * Class construct. Parameters:
	 * @param _resourcesPath Resources Bundle path
	 * 
	 */
	@Deprecated
	public WidgetConfiguration(String _resourcesPath) {
		// Same defaults as the no-argument constructor, plus the resources path stored under the
		// "ResourcesBundlePath" param.
		userTags = new byte[4];
		for (int i = 0; i < userTags.length; i++) {
			userTags[i] = 0;
		}
		this.debug = false;
		this.ifPhiWidgetQrClassname = "";
		this.extractionConfig = new ExtractionConfig();
		this.params = new HashMap<String, String>();
		setResourcesPath(_resourcesPath);
		this.jpgQuality = 0.92f;
		this.viewsContent = null;
		this.translationsContent = null;
		this.templateRawOptimized = true;
		this.ifPhiWidgetEventListenerClassname = "";
		this.videoFilename = "";
		this.cameraFlash = false;
		this.cameraId = -1;
	}
	
	/**
	 * Compresses the bitmap as JPEG and generates a raw template from it.
	 * @param bitmap Source image
	 * @return Raw template, or null if extraction failed
	 */
	public static byte[] generateTemplateRawFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality is fixed at 95 here and does not follow getJPGQuality().
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
		return generateTemplateRawFromByteArray(stream.toByteArray());
	}
	
	/**
	 * Generates a raw template from encoded image bytes.
	 * @param image Encoded image
	 * @return Raw template, or null if extraction failed
	 */
	public static byte[] generateTemplateRawFromByteArray(byte[] image) {
		try {
			// Any ExtractorException is printed and swallowed, so callers must handle a null
			// result.
			return new Extractor().tokenize(image);
		} catch (ExtractorException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String getWidgetVersion() {
		return "5.11.1";
	}
	
	/**
	 * Device cameras info (JSON format).
	 * @return ArrayList of id (ej: 0) and info (facing from ("front"|"back"), 
	 * resolutions, etc...) of each device camera.

	 */
	public ArrayList<String> getDeviceCameras() {
	    ArrayList<String> infoCameras = new ArrayList<String>();
	    // Each camera is opened and released in turn, so this can throw if another client holds
	    // one. A device with no cameras gives an empty list.
	    int totalCameras = Camera.getNumberOfCameras();
	    for (int camId = 0; camId < totalCameras; camId++) {
	    	String infoCamera = buildCameraInfoJson(camId);
	    	infoCameras.add(infoCamera);
	    }
		return infoCameras;
	}
	

	/**
	 * Id of the preferred camera set by setCameraId
	 * @return Id of the preferred camera
	 */
	public int getCameraId() {
		return cameraId;
	}

	/**
	 * Sets preview image size
	 * @deprecated No longer used.
	 * @param size ignored
	 */
	@Deprecated
	public void setCameraPreviewSize(Point size) {
		return ;
	}

	/**
	 * Returns preview image size
	 * @deprecated No longer used.
	 * @return Point object with size
	 */
	@Deprecated
	public Point getCameraPreviewSize() {
		return null;
	}
	
	/**
	 * Sets enable / disable image logging
	 */
	@Deprecated
	public void enableImages(boolean enable) {
		 WidgetPersistentData.getInstance().enableImages(enable);
	}

	/**
	 * Return logging image flag
	 * 
	 * @return boolean Flag for log images 
	 */
	public boolean isLogImages() {
		 WidgetPersistentData info = WidgetPersistentData.getInstance();
		 return info.isLogImages();
	}

	/**
	 * Sets logging image flag
	 * 
	 * @param flag Flag for log images 
	 */
	public void logImages(boolean flag) {
		WidgetPersistentData info = WidgetPersistentData.getInstance();
		info.logImages(flag);
	}

	/**
	 * Name of the library class (or this class if internal) that implements IFPhiWidgetQR interface.
	 * @return Library class name.
	 */
	public String getIFPhiWidgetQR_classname() {
		return ifPhiWidgetQrClassname;
	}

	/**
	 * Builds one JSON object by string concatenation, e.g. { "id": 1, "facing": "front",
	 * "orientation": 270, "resolutions": ["640x480"], ... }.
	 */
	private String buildCameraInfoJson(int camId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(camId, info);
		String infoCamera = "{ \"id\": " + camId;

		// Any camera that is not front-facing is reported as "back".
		String facing = "back";
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			facing = "front";
		infoCamera += ", \"facing\": \"" + facing + "\"";

		infoCamera += ", \"orientation\": " + info.orientation;

		// Camera.open throws if the camera is in use. The camera must be released before returning
		// so later opens succeed.
		Camera cam = Camera.open(camId);
	    infoCamera += ", \"resolutions\": [";
	    // A null list from the driver yields an empty JSON array rather than an error.
	    if (cam.getParameters().getSupportedPreviewSizes() != null) {
	        for (int i = 0; i< cam.getParameters().getSupportedPreviewSizes()
					.size(); i++) {
	            Camera.Size s = cam.getParameters().getSupportedPreviewSizes()
						.get(i);
	            // The separator goes before every element but the first, so there is no trailing
	            // comma.
	            if (i > 0) {
	            	infoCamera += ", ";
	            }
	            infoCamera += ("\"" + s.width + "x" + s.height + "\"");
	        }
	    }

	    infoCamera += "]";
	    infoCamera += ", \"focus_modes\": [";
	    if (cam.getParameters().getSupportedFocusModes() != null) {
	        for (int i = 0; i< cam.getParameters().getSupportedFocusModes()
					.size(); i++) {
	            String p = "\""
						+ cam.getParameters().getSupportedFocusModes().get(i)
								+ "\"";
	            if (i > 0) {
					infoCamera += ", ";
				}
	            infoCamera += p;
	        }
	    }

	    infoCamera += "]";
	    infoCamera += ", \"flash_modes\": [";
	    if (cam.getParameters().getSupportedFlashModes() != null) {
	        for (int i = 0; i< cam.getParameters().getSupportedFlashModes()
					.size(); i++) {
	            String p = "\""
						+ cam.getParameters().getSupportedFlashModes().get(i)
								+ "\"";
	            if (i > 0) {
					infoCamera += ", ";
				}
	            infoCamera += p;
	        }
	    }

	    infoCamera += "]";
	    // flatten() returns every parameter as one "key=value;..." string, embedded here as a
	    // single JSON string value.
	    infoCamera += ", \"all_properties\": \""
				+ cam.getParameters().flatten() + "\"";

	    infoCamera += " }";
	    
	    cam.release();
	    return infoCamera;
	}
	
	/**
	 * If set, returns a boolean indicating that the first camera detected facing the user is to be used. Otherwise, it will return a boolean indicating that the first camera facing away from the user is to be used.
	 * 
	 * @return boolean Front facing camera usage.
	 */
	public boolean getPreferredCamera() {
		return preferredCamera;
	}

	/**
	 * Returns the face liveness used.
	 * 
	 * @return WidgetLivenessMode Liveness used in the widget.
	 */
	public WidgetLivenessMode getLivenessMode() {
		return livenessMode;
	}

	/**
	 * Returns the stabilization mode that is in use. Stabilization mode is used to improve image quality.
	 * The tradeoff is that it may tend to discard some frames, making it necessary to hold the position before capturing.
	 * 
	 * @return boolean Stabilization mode in use.
	 */
	public boolean getStabilizationMode() {
		return stabilizationMode;
	}

	/**
	 * Returns a boolean indicating if a QR has to be acquired in the widget.
	 * 
	 * @return boolean True if the widget has be acquire a QR.
	 */
	public boolean getQRFlag() {
		return qrFlag;
	}

	/**
	 * Returns a boolean indicating if a tutorial will be shown in the first execution of the widget.
	 * 
	 * @return boolean True if widget shows the tutorial.
	 */
	public boolean getTutorialFlag() {
		return tutorialFlag;
	}

	/**
	 * Returns a boolean indicating if a capture preview will be shown before the iFace capture.
	 * 
	 * @return boolean Indicates whether the capture preview has to be shown.
	 */
	public boolean getShowAfterCapture() {
		return showAfterCapture;
	}

	public boolean getDebug(){
		return debug;
	}

	/**
	 * Returns a string with the name of a user class that implements {@link IFPhiWidgetEventListener} to be instantiated and called via reflection according to the app needs.
	 * 
	 * @return String with the path of the user class to be loaded via reflection.
	 */
	public String getIFPhiWidgetEventListener_classname() {
		return ifPhiWidgetEventListenerClassname;
	}
	
	/**
	 * Returns an array of bytes with the tags defined by the integrator to be added in the template. These tags are subsequently returned by the server in associated operations.
	 * 
	 * @return byte[] Array of tags defined by the integrator.
	 */
	public byte[] getUserTags() {
		return userTags;
	}

	/**
	 *  Returns a boolean indicating if a full screen mode is in use or not.
	 *  
	 * @return boolean Flag indicating if a full screen mode is in use or not.
	 */
	public boolean getFullscreen() {
		// Only the exact text "true" counts. A missing key or any other value, including "TRUE",
		// gives false.
		String value = params.get("Fullscreen");
		if (value != null) {
			if (value.equals("true"))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Returns the path of the resources bundle given at initialization of the widget.
	 * 
	 * @return String Path of the resources bundle in use.
	 */
	public String getResourcesPath() {
		// Null until setResourcesPath or the deprecated constructor stores it.
		return params.get("ResourcesBundlePath");
	}	

	/**
	 * Returns the Extractor configuration of the widget. 
	 * 
	 * @return {@link ExtractionConfig} object.
	 */
	public ExtractionConfig getExtractionConfig() {
		return extractionConfig;
	}


	public void setLivenessMode(WidgetLivenessMode value) {
		livenessMode = value;
	}

	public void setVideoFilename(String value) {
		videoFilename = value;
	}	
	

	public void setQRFlag(boolean value) {
		qrFlag = value;
	}

	public void setJPGQuality(float value) {
		jpgQuality = value;
	}

	/**
	 * Preferred camera set as back facing.
	 */
	public void setBackFacingCameraAsPreferred() {
		// Resetting cameraId to -1 clears an explicit setCameraId choice, so the facing preference
		// is what remains.
		preferredCamera = false;
		cameraId = -1;
	}
	
	/**
	 * Preferred camera set as front facing.
	 */
	public void setFrontFacingCameraAsPreferred() {
		// As with the back-facing setter, this clears any id set by setCameraId.
		preferredCamera = true;
		cameraId = -1;
	}

	public void setCameraId(int value) {
		cameraId = value;
	}
	
	public void setDebug(boolean value){
		debug = value;
	}
	
	public void setCameraFlash(boolean anableFlash) {
		cameraFlash = anableFlash;
	}

	/**
	 *  Sets the flag of stabilization mode. Stabilization mode is used to improve image quality.
	 *  The tradeoff is that it may tend to discard some frames, making it necessary to hold the position before capturing.
	 *  
	 * @param value the stabilization mode to set
	 */
	public void setStabilizationMode(boolean value) {
		stabilizationMode = value;
	}

	public void setTutorialFlag(boolean value) {
		tutorialFlag = value; 
	}

	public void setShowAfterCapture(boolean value) {
		showAfterCapture = value;
	}

	/**
	 * Sets a string with the name of a user class that implements {@link IFPhiWidgetEventListener} to be instantiated and called via reflection according to the app needs.
	 * 
	 * @param value the path of the class to set
	 */
	public void setIFPhiWidgetEventListener_classname(String value) {
		ifPhiWidgetEventListenerClassname = value;
	}

	/**
	 * Sets a string with the name of a user class that implements {@link IFPhiWidgetQR} to be instantiated and called via reflection according to the app needs.
	 * 
	 * @param value the path of the class to set
	 */
	public void setIFPhiWidgetQR_classname(String value) {
		ifPhiWidgetQrClassname = value;
	}
	
	/**
	 * Set user tags to the ones defined by the integrator to be added in the template. These tags are subsequently returned by the server in associated operations.
	 * 
	 * @param value byte[] Array of tags defined by the integrator.
	 */
	public void setUserTags(byte[] value) {
		// Copies at most 4 bytes into the existing array. Longer input is truncated, shorter input
		// leaves the remaining bytes unchanged, and null throws.
		System.arraycopy(value, 0, userTags, 0, Math.min(userTags.length, value.length));
	}
	
	public float getJPGQuality() {
		return jpgQuality; 
	}

	/**
	 * Sets whether to show the widget in full screen mode.
	 * @param value full screen flag
	 */
	public void setFullscreen(boolean value) {
		// Stored as a string in the shared params map, so setParam("Fullscreen", ...) and this
		// setter overwrite each other.
		params.put("Fullscreen", value?"true":"false");
	}
	
	/**
	 * Initializes a generic parameter of the widget.
	 *
	 * @param paramName Parameter name.
	 * @param value Parameter value.
	 */
	public void setParam(String paramName, String value) {
		params.put(paramName, value);
	}
	
	/**
	 * Sets a path for the bundle of resources needed to run the widget.
	 * @param _resourcesPath newRecources bundle path
	 */
	public void setResourcesPath(String _resourcesPath) {
		// Uses the same map as setParam, under the key "ResourcesBundlePath".
		params.put("ResourcesBundlePath", _resourcesPath);
	}

	/**
	 * Get a param str quantity
	 * @param paramName	Parameter name.
	 * @return String value
	 */
	public String getParam(String paramName) {
		String value;
		value = params.get(paramName);
		
		return value;
	}

	/**
	 * Checks the generic params the widget reads: Fullscreen, swap_camera_dimensions and
	 * disable_custom_metering must be "true" or "false" (WidgetPreviewView.getBooleanParam), and
	 * force_camera_rotation a number from 0 to 3 (the camera set-up). Widget calls it before it
	 * starts, so a bad value ends the run with BadConfiguration instead of an AssertionError or
	 * NumberFormatException on the camera thread.
	 * @return the message of the first rule broken, or null when all hold
	 */
	public String checkParams() {
		for (String name : new String[] {"Fullscreen", "swap_camera_dimensions", "disable_custom_metering"}) {
			String value = params.get(name);
			if (value != null && !value.equals("true") && !value.equals("false")) {
				return "SetParam Error: \"" + value + "\" is not a valid value for \"" + name + "\". Use \"true\" or \"false\" only";
			}
		}
		String rotation = params.get("force_camera_rotation");
		if (rotation != null && !rotation.matches("[0-3]")) {
			return "SetParam Error: \"" + rotation + "\" is not a valid value for \"force_camera_rotation\". Use 0, 1, 2 or 3 only";
		}
		return null;
	}

	/**
	 * Sets a generic parameter of the widget.
	 * 
	 * @param _locale Locale.
	 */
	public void setLocale(String _locale) {
		// Stored in the shared params map under "Locale", so setParam("Locale", ...) overwrites it
		// too.
		params.put("Locale", _locale);
	}
	
	/**
	 * Returns a string indicating the locale in use.
	 * 
	 * @return String Locale in use.
	 */
	public String getLocale() {
		return params.get("Locale");
	}

	/**
	 * 
	 * @param content Dynamic Java Widget views content string
	 */
	public void setViewsContent(String content) {
		viewsContent = content;
	}
	/**
	 * 
	 * @param content Dynamic Java Widget translations content string
	 */
	public void setTranslationsContent(String content) {
		translationsContent = content;
	}
	/**
	 * 
	 * @return Dynamic Java Widget views content string
	 */
	public String getViewsContent() {
		return viewsContent;
	}
	/**
	 * 
	 * @return Dynamic Java Widget translations content string
	 */
	public String getTranslationsContent() {
		return translationsContent;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the wire format. createFromParcel must read the same fields with
		// the same types in the same order.
		dest.writeInt(preferredCamera ? 1 : 0);
		// The enum is sent by ordinal, so reordering WidgetLivenessMode constants changes decoded
		// values. livenessMode must not be null here.
		dest.writeInt(livenessMode.ordinal());
		dest.writeInt(stabilizationMode ? 1 : 0);
		dest.writeInt(qrFlag ? 1 : 0);
		dest.writeInt(tutorialFlag ? 1 : 0);
		dest.writeInt(showAfterCapture ? 1 : 0);
		dest.writeByteArray(userTags);
		dest.writeInt(debug ? 1 : 0);
		dest.writeParcelable(extractionConfig, flags);
		// The count goes first so the reader knows how many key/value pairs follow. HashMap
		// iteration order does not matter because the pairs are re-inserted into a map.
		dest.writeInt(params.size());
		Set<String> keys = params.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()) {
			String key = it.next();
			dest.writeString(key);
			dest.writeString(params.get(key));
		}
		dest.writeString(ifPhiWidgetQrClassname);
		dest.writeFloat(jpgQuality);
		dest.writeString(viewsContent);
		dest.writeString(translationsContent);
		dest.writeInt(templateRawOptimized ? 1 : 0);
		dest.writeString(ifPhiWidgetEventListenerClassname);
		dest.writeString(videoFilename);
		dest.writeInt(cameraFlash ? 1 : 0);
		dest.writeInt(cameraId);
	}

	public static final Parcelable.Creator<WidgetConfiguration> CREATOR = new Parcelable.Creator<WidgetConfiguration>() {
		@Override
		public WidgetConfiguration createFromParcel(Parcel in) {
			// Starts from the defaults, so userTags already has the 4-byte length that
			// readByteArray expects.
			WidgetConfiguration configuration = new WidgetConfiguration();
			configuration.preferredCamera = (in.readInt() == 1) ? true : false;
			// An ordinal outside the current enum throws ArrayIndexOutOfBoundsException.
			configuration.livenessMode = WidgetLivenessMode.values()[in.readInt()];
			configuration.stabilizationMode = (in.readInt() == 1) ? true : false;
			configuration.qrFlag = (in.readInt() == 1) ? true : false;
			configuration.tutorialFlag = (in.readInt() == 1) ? true : false;
			configuration.showAfterCapture = (in.readInt() == 1) ? true : false;
			in.readByteArray(configuration.userTags);
			configuration.debug = (in.readInt() == 1) ? true : false;
			configuration.extractionConfig = (ExtractionConfig) in.readParcelable(ExtractionConfig.class.getClassLoader());
			
			int paramsSize =  in.readInt();
			for (int i  = 0 ; i < paramsSize; ++i) {
				String key = in.readString();
				String value = in.readString();
				configuration.params.put(key, value);
			}
			configuration.ifPhiWidgetQrClassname = in.readString();
			configuration.jpgQuality = in.readFloat();
			configuration.viewsContent = in.readString();
			configuration.translationsContent = in.readString();
			configuration.templateRawOptimized = (in.readInt() == 1) ? true : false;
			configuration.ifPhiWidgetEventListenerClassname = in.readString();
			configuration.videoFilename = in.readString();
			configuration.cameraFlash = in.readInt()== 1 ? true : false;
			configuration.cameraId = in.readInt();
			return configuration;
		}

		@Override
		public WidgetConfiguration[] newArray(int size) {
			return new WidgetConfiguration[size];
		}
	};	
	

	/**
	 * Returns whether the RAW-ISO template is optimized
	 * 
	 * @return boolean True if the raw template is optimized
	 */
	public boolean isTemplateRawOptimized() {
		return templateRawOptimized;
	}

	/**
	 * Sets the raw-iso optimized
	 * 
	 * @param value of raw-iso optimized
	 */
	public void setTemplateRawOptimized(boolean value) {
		templateRawOptimized = value;
	}

	public String getVideoFilename()
	{
		return videoFilename;
	}

	public boolean isCameraFlash() {
		return cameraFlash;
	}
}
