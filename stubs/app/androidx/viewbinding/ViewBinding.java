// Stand-in for androidx.viewbinding.ViewBinding, the interface generated view bindings implement (not
// served from Maven Central).
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
