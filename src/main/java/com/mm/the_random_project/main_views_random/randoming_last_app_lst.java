/*
 * Clears and refills one static list with two fixed profiles whose last two constructor arguments
 * are empty, returning the same instance, so earlier references see each refill.
 */
package com.mm.the_random_project.main_views_random;

import java.util.ArrayList;

public class randoming_last_app_lst {
    static ArrayList<randoming_modul_profile> profiles = new ArrayList<randoming_modul_profile>();
    public static int limit = 5;

    public static ArrayList<randoming_modul_profile> loadLastApps() {
        profiles.clear();
        profiles.add(new randoming_modul_profile(" سليم ",
                "", ""));
        profiles.add(new randoming_modul_profile("ليلى سليم ",
                "", ""));

        return profiles;
    }

}
