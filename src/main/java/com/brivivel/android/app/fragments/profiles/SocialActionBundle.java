/*
 * Holds, in public final fields fixed at construction, the texts of the dialog a social button
 * opens and the SocialNetwork it acts on.
 */
package com.brivivel.android.app.fragments.profiles;

import com.androidsocialnetworks.lib.SocialNetwork;

/**
 * The texts and network of one "connect on a social network" button of a profile: the dialog a
 * tap opens lists connectLabel and showProfileLabel. The state labels and icons the constructor
 * takes are those of the button itself, which has them from its layout.
 */
public class SocialActionBundle {

    public final String dialogTitle;
    public final String connectLabel;
    public final String showProfileLabel;
    public final SocialNetwork socialNetwork;

    /**
     * The arguments are positional and several are Strings, so the order must be dialogTitle,
     * connectedLabel, connectLabelShort, connectLabel, showProfileLabel. Swapping two of them
     * still compiles but shows the wrong text.
     */
    public SocialActionBundle(String dialogTitle,
                              String connectedLabel,
                              String connectLabelShort,
                              String connectLabel,
                              String showProfileLabel,
                              int activeIconRes,
                              int inactiveIconRes,
                              SocialNetwork socialNetwork) {
        this.dialogTitle = dialogTitle;
        this.connectLabel = connectLabel;
        this.showProfileLabel = showProfileLabel;
        this.socialNetwork = socialNetwork;
    }
}
