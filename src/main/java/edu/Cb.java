package edu;

/** A callback: an ad placement's task, or what runs when the player has earned a reward. */
public abstract class Cb {
    public abstract void callback();
}
