package collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sections.ListSection;

/** The sections of a SectionedAdapter by tag, with the tags in display order. */
public final class OrderedSectionList {
    public final List<String> keys = new ArrayList<>();
    public final Map<String, ListSection> map = new HashMap<>();

    public int size() {
        return keys.size();
    }
}
