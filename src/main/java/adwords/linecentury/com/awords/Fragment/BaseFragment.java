/*
 * Fragment base that holds the root view subclasses inflate in onCreateView.
 */
package adwords.linecentury.com.awords.Fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
	protected View rootView;

}
