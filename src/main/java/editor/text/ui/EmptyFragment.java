package editor.text.ui;

import androidx.fragment.app.Fragment;

/**
 * A blank page for the editors' tab bars, whose tabs open panels of the activity instead.
 */
public class EmptyFragment extends Fragment {
}
