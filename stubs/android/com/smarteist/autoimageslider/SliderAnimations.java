/*
 * Stand-in for com.smarteist:autoimageslider (not served): the page-turn animations the app names.
 * The stand-in slider turns its pages without animation.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
