// Stand-in for the SMS-code sign-in service behind TrStatic.getAppSettings(), whose SDK and wrapper
// can't be had. It sends no SMS: each request issues a random code for that country code and phone
// number and writes it to the log. A code that matches is answered with an EventMessage carrying
// the caller's event code and the phone number, as the login screens expect.
package com.example.threelibrary.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmsCodeVerifier {
    private static final String TAG = "SmsCodeVerifier";
    private static final SmsCodeVerifier INSTANCE = new SmsCodeVerifier();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> issued = new ConcurrentHashMap<>();

    public static SmsCodeVerifier getInstance() {
        return INSTANCE;
    }

    public void requestCode(String country, String phone) {
        issue(country, phone);
    }

    public void sendSmsCode(String country, String phone) {
        issue(country, phone);
    }

    public void requestVerificationCode(String country, String phone) {
        issue(country, phone);
    }

    public void verifyCode(String country, String phone, String code, int eventCode) {
        check(country, phone, code, eventCode);
    }

    public void checkSmsCode(String country, String phone, String code, int eventCode) {
        check(country, phone, code, eventCode);
    }

    public void submitVerificationCode(String country, String phone, String code, int eventCode) {
        check(country, phone, code, eventCode);
    }

    /** Forgets the issued codes. */
    public void release() {
        issued.clear();
    }

    private void issue(String country, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(country + " " + phone, code);
        Log.i(TAG, "code for +" + country + " " + phone + ": " + code);
    }

    private void check(String country, String phone, String code, int eventCode) {
        String expected = issued.get(country + " " + phone);
        if (expected != null && expected.equals(code)) {
            EventBus.getDefault().post(new EventMessage().setCode(eventCode).setData(phone));
        } else {
            Log.w(TAG, "wrong code for +" + country + " " + phone);
        }
    }
}
