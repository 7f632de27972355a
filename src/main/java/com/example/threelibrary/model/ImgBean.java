/*
 * Serializable so a list of pictures can be passed between screens; imgUrl is a public field with
 * no accessor, and name has a getter only.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A picture of the big-picture viewer.
 */
public class ImgBean implements Serializable {
    public String imgUrl;
    private String name;

    public String getName() {
        return name;
    }
}
