// Stand-in for the view-binding runtime interface (the viewbinding artifact is not served here):
// the generated-style binding classes implement it to hand back their root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
