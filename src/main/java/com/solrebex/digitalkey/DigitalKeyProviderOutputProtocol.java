/*
 * Callbacks a provider uses to report startup, registration, door-access and key-reload outcomes.
 * DigitalKeyModule implements each one by sending a resultInitData message to the page; the D
 * variants report under their own function name.
 */
package com.solrebex.digitalkey;

import com.solrebex.digitalkey.Model.DigitalKeyEntity;

import java.util.ArrayList;

public interface DigitalKeyProviderOutputProtocol {

  void registrationCompletedPhoneNumber();

  void startupCompleted();

  void startupCompletedFailed();

  void startupCompletedFailedError(String Error);

  void doorAccessGranted();

  void doorAccessRejected(String error);

  void reloadKeysCompleted(ArrayList<DigitalKeyEntity> arrayList);

  void reloadKeysFailed(String error);

  void doorAccessGrantedD();

  void doorAccessRejectedD(String error);

  void startupCompletedInvitationCode();

  void startupCompletedFailedInvitationCode();

  void startupCompletedFailedErrorInvitationCode(String Error);
}
