// Stand-in of the Fragmentation 1.x library (not served): the base of the fragments a SupportActivity hosts.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
