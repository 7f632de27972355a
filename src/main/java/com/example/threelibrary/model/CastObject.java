/*
 * Base type for what is sent to a cast device. CastVideo, the only subclass here, carries an
 * address, an id and a display title.
 */
package com.example.threelibrary.model;

/**
 * What is sent to a cast device.
 */
public class CastObject {

    /**
     * A video by its address, with an id and the title the device shows.
     */
    public static class CastVideo extends CastObject {
        private String url;
        private String id;
        private String name;

        public CastVideo(String url, String id, String name) {
            this.url = url;
            this.id = id;
            this.name = name;
        }

        /**
         * A static factory that calls the constructor with the same three arguments.
         */
        public static CastVideo newInstance(String url, String id, String name) {
            return new CastVideo(url, id, name);
        }
    }
}
