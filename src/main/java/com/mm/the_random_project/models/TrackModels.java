package com.mm.the_random_project.models;

public class  TrackModels {
    /**
     * A playable track. The selected flag is what the pager uses to show play or pause; the
     * favorite flag is separate and is not read there.
     */
    public static class Track {
        public  int trackId;
        private String fileName;
        private String artist;
        private int icon;
        private boolean selected;
        private long duration;
        private boolean favorite;

        public Track() {
        }

        /**
         * The arguments are id then icon, not in the same order as the fields.
         */
        public Track(int id,int icon, String fileName, String artist, long duration) {
            this.icon = icon;
            this.fileName = fileName;
            this.artist = artist;
            this.duration = duration;
            this.trackId = id;

        }


        public void setFavorite(boolean b) {
            this.favorite = b;
        }
        public boolean isFavorite() {
            return this.favorite;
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
