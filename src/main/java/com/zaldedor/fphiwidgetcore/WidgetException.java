/*
 * Runtime exception that carries a WidgetExceptionType along with its message and can be sent
 * through a Parcel. Only the message string and the type's int value are written, and the creator
 * builds a new exception from them, so the cause and stack trace do not cross the Parcel.
 */
package com.zaldedor.fphiwidgetcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Widget Exception rises in the Widget methods when a problem appears.
 * 
 */
public class WidgetException extends RuntimeException implements Parcelable {
	private static final long serialVersionUID = 1L;
	
	private WidgetExceptionType exceptionType;
	/**
	 * Kept apart from the superclass message so writeToParcel can read it. The no-argument
	 * constructor leaves both this and exceptionType null.
	 */
	private String message;
	
	public WidgetException() {
		super();
	}
	
	public WidgetException(WidgetExceptionType _exceptionType) {
		super("");
		exceptionType = _exceptionType; 
		message = "";
	}
	
	public WidgetException(WidgetExceptionType _exceptionType, String _message) {
		super(_message);
		exceptionType = _exceptionType; 
		message = _message;
	}
	
	/**
	 * Wrapping constructor keeps the cause but always sets the type to Unknown.
	 */
	public WidgetException(String _message, Throwable cause) {
		super(_message, cause);
		message = _message;
		exceptionType = WidgetExceptionType.Unknown;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	public WidgetExceptionType getExceptionType() { return exceptionType; }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.message);
		dest.writeInt(WidgetExceptionType.getValue(exceptionType));
	}
	
	public static final Parcelable.Creator<WidgetException> CREATOR = new Parcelable.Creator<WidgetException>() {
        @Override
        public WidgetException createFromParcel(Parcel in) {
        	String mess = in.readString();
        	// Fallbacks stop a read from giving null fields: an int that getEnum does not map
        	// becomes Unknown, and a null message becomes placeholder text.
        	WidgetExceptionType type = WidgetExceptionType.getEnum(in.readInt());
        	if(type == null) type = WidgetExceptionType.Unknown;
        	if(mess == null) mess = "<Exception message was null>";
        	return new WidgetException(type, mess);
        }
      
        @Override
        public WidgetException[] newArray(int size) {
            return new WidgetException[size];
        }
    };
    
}
