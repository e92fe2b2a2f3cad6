/*
 * Gives the tests one call that drops Glide's shared instance; TestSupport.tearDown runs it after
 * every test.
 */
package com.bumptech.glide;

/** Glide keeps one instance across tests while Robolectric resets the looper: drop it after each test. */
public class GlideReset {
    public static void tearDown() {
        Glide.tearDown();
    }
}
