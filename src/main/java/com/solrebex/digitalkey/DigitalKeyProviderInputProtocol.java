/*
 * Base class for the digital-key providers that DigitalKeyModule creates and drives. Every method
 * has a default that does nothing: void methods return at once, boolean queries return false and
 * storedMobilePhone returns null. A subclass therefore overrides only what it supports.
 */
package com.solrebex.digitalkey;

import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class DigitalKeyProviderInputProtocol {

  /**
   * DigitalKeyModule calls this both after building a new provider and when reusing one;
   * outputProtocol is the module itself, used to report results back.
   */
  public  void initData(Context context,String Stay, String Params, DigitalKeyProviderOutputProtocol outputProtocol){

  }

  public void reloadKeys(){

  }
  public boolean isBluetoothEnabled(){return false;};
  public boolean setbluetoothAtive(){return false;};
  public boolean needsPermissionLocation(){return false;}

  public void setInvitationCode(String code){}

  public void setPhoneNumber(String number){}

  public void setSMSCode( String smsCode){}

  public void resendSMSCode(){}

  public void startProcess(){}

  public boolean isUserRegistered() {return false;}

  /**
   * Declared to throw JustinException so subclasses may throw it; the default does nothing.
   */
  public void activateKeyWithIndex(int idx, String e) throws JustinException{}

  public void deactivateKeyWithIndex(int idx, String e){}

  public boolean hasMobilePhoneStored(){return false;}
  public String storedMobilePhone(){return null;}

  public boolean needsMobilePhoneRegistration()
  {
    return false;
  }

  public boolean needsEmailRegistration()
  {
    return  false;
  }

  public boolean needsBlockButtonDesactive()
  {
    return false;
  }

  public void setEmail(String email){};

  public boolean needsSMSConfirmation()
  {
    return false;
  }

}
