/*
 * Holds what the server asks the app to show: a dialog type, a title and message, two button
 * labels, two cancel flags, and a web page title and address. Every field has a getter and a
 * setter with no checks, and the two booleans read false whenever the JSON leaves them out.
 */
package com.example.threelibrary.model;

/**
 * A dialog the server asks the app to show (reply typeCode 1002, the msg holds this bean as JSON).
 */
public class Dialog {
    private int dialogType;
    private String title;
    private String message;
    private String positiveButton;
    private String negativeButton;
    /**
     * canceleable keeps its spelling in isCanceleable and setCanceleable, so a JSON key spelled
     * any other way would not reach this field through the accessors.
     */
    private boolean canceleable;
    private boolean canceledOnTouchOutside;
    /**
     * webTitle and webUrl are separate from title and message, and they stay null unless the
     * server sends them.
     */
    private String webTitle;
    private String webUrl;

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public boolean isCanceleable() {
        return canceleable;
    }

    public void setCanceleable(boolean canceleable) {
        this.canceleable = canceleable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
