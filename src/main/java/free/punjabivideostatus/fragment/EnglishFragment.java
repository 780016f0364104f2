/*
 * Supplies only the preference key; loading and display stay in JokesFragment.
 */
package free.punjabivideostatus.fragment;

/**
 * The jokes list of the English tab: JokesFragment fed from the "EnglishJokes" preference key.
 */
public class EnglishFragment extends JokesFragment {

    @Override
    String preferenceKey() {
        return "EnglishJokes";
    }
}
