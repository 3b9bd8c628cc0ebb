package com.mm.the_random_project.models;

public class  TrackModels {
    /**
     * A playable track. The selected flag is what the pager uses to show play or pause; the
     * playing flag is separate and is not read there.
     */
    public static class Track {
        public  int trackId;
        private String fileName;
        private String path;
        private int order;
        private boolean selected;
        private long duration;
        private boolean playing;

        public Track() {
        }

        /**
         * The arguments are id then order, not in the same order as the fields.
         */
        public Track(int id,int order, String fileName, String path, long duration) {
            this.order = order;
            this.fileName = fileName;
            this.path = path;
            this.duration = duration;
            this.trackId = id;

        }


        public void setPlaying(boolean b) {
            this.playing = b;
        }
        public boolean isPlaying() {
            return this.playing;
        }


        public int getTrackId() {
            return trackId;
        }


        public void setSelected(boolean b) {
            this.selected = b;
        }
        public boolean isSelected() {
            return this.selected;
        }
        public String getFileName() {
            return this.fileName;
        }
        public long getDuration() {
            return duration;
        }
    }
}
