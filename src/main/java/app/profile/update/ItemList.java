/*
 * A string list that starts with a single entry: the label of profileRepository's current
 * selection.
 */
package app.profile.update;

import java.util.ArrayList;

public class ItemList extends ArrayList<String> {
    public ItemList(UpdateProfileFragment fragment) {
        this.add(fragment.profileRepository.selection.getLabel());
    }
}
