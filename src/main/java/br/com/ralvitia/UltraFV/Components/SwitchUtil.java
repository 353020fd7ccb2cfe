/*
 * Builds a listener that makes a group of Switches behave like radio buttons: checking one
 * unchecks every other switch in the list.
 */
package br.com.ralvitia.UltraFV.Components;

import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.List;

public class SwitchUtil {

    //Ao marcar o switch, desmarca os outros do grupo
    public static CompoundButton.OnCheckedChangeListener doCheckUnCheck(final Switch sw, final List<Switch> switches) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing, so clearing the checked switch leaves all of them off.
                // When the setChecked(false) calls below reach other switches' listeners, those
                // calls return here without cascading.
                if (!isChecked) {
                    return;
                }
                for (Switch s : switches) {
                    // The comparison is by reference, so sw itself keeps its checked state.
                    if (s != sw) {
                        s.setChecked(false);
                    }
                }
            }
        };
    }
}
