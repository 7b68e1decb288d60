/*
 * Stand-in for the androidx.viewbinding library, which no registry here serves. It holds only the
 * member that databinding/ActivityMainBinding uses.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A binding object that holds the root view of the layout it was bound from.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
