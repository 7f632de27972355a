// Stand-in for the Baidu Mobads native ad data (com.baidu.mobads.sdk.api.NativeResponse); the
// stand-in manager never delivers one.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    String getBrandName();

    String getAppVersion();

    String getPublisher();

    String getMarketingPendant();

    String getMarketingICONUrl();

    String getMarketingDesc();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getActButtonString();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    int getAdActionType();

    int getDownloadStatus();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    void privacyClick();

    void permissionClick();

    void unionLogoClick();

    interface AdInteractionListener {
        void onAdClick();

        void onADExposureFailed(int reason);

        void onADExposed();

        void onADStatusChanged();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();

        void adDownloadWindowShow();

        void adDownloadWindowClose();
    }
}
