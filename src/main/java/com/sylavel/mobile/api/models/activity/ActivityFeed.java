/*
 * Keeps one page of feed items and a count, and edits that page in place. Update, delete and
 * lookup match items by the id of their object, and a caller's position hint is used only if the
 * item at that position has that object id. addNewItems merges a newer page, drops existing items
 * that clash on item id or object id, and sorts by item id with the highest first. addOldItems
 * overwrites items that match on item id and appends the rest without sorting. Each change except
 * update resets totalItems to the array length.
 */
package com.sylavel.mobile.api.models.activity;

import com.google.common.collect.ObjectArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class ActivityFeed {
    /**
     * Sentinel that findItemPosition returns and that callers pass as the position to ask for a
     * search by object id.
     */
    public static int POSITION_NOT_FOUND = -1;
    private int totalItems;
    /**
     * Starts as an empty array, so every loop below runs zero times on a fresh feed.
     */
    private ActivityFeedItem[] items = {};

    public int getTotalItems() {
        return totalItems;
    }

    public ActivityFeedItem[] getItems() {
        return items;
    }

    /**
     * Replaces one item and returns whether it did. A given position is not searched past: if
     * position 3 holds object 42 and the new item's object is 7, the call returns false.
     */
    public boolean updateActivityFeedItem(ActivityFeedItem activityFeedItem, int position) {
        if (position == POSITION_NOT_FOUND)
            position = findItemPosition(activityFeedItem);

        // The same check covers a hint from the caller and the search result, and -1 fails
        // position >= 0.
        if (position >= 0 &&
                position < items.length &&
                items[position].getObject().getId() == activityFeedItem.getObject().getId()) {
            items[position] = activityFeedItem;
            return true;
        }

        return false;
    }

    /**
     * Linear scan that returns the index of the first item whose object id matches.
     */
    private int findItemPosition(ActivityFeedItem activityFeedItem) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].getObject().getId() == activityFeedItem.getObject().getId()) {
                return i;
            }
        }

        return POSITION_NOT_FOUND;
    }

    public boolean deleteActivityFeedItem(ActivityFeedItem activityFeedItem, int position) {
        if (position == POSITION_NOT_FOUND)
            position = findItemPosition(activityFeedItem);

        if (position >= 0 &&
                position < items.length &&
                items[position].getObject().getId() == activityFeedItem.getObject().getId()) {
            // Arrays.asList is fixed-size, so it is copied into an ArrayList before remove(int)
            // drops the entry at that index.
            List<ActivityFeedItem> arrayItems = new ArrayList<>(Arrays.asList(items));
            arrayItems.remove(position);
            // The target array is sized to one less, so toArray fills it exactly.
            items = arrayItems.toArray(new ActivityFeedItem[items.length - 1]);

            totalItems = items.length;
            return true;
        }

        return false;
    }

    /**
     * A null feed is ignored, and the other feed's array reference is shared rather than copied.
     */
    public void setActivityFeed(ActivityFeed feed) {
        if (feed != null) {
            items = feed.getItems();
            totalItems = feed.getTotalItems();
        }
    }

    /**
     * New items come first and existing items are appended only if neither id appears in the new
     * page. For example, new item ids {9,8} and existing {8,5} give {9,8,5}, and item 8 comes from
     * the newer feed.
     */
    public void addNewItems(ActivityFeed newerFeed) {
        HashSet<Integer> dynamicIdNewFeed = new HashSet<>();
        HashSet<Integer> staticIdNewFeed = new HashSet<>();

        for (int i = 0; i < newerFeed.getItems().length; i++) {
            dynamicIdNewFeed.add(newerFeed.getItems()[i].getId());
            staticIdNewFeed.add(newerFeed.getItems()[i].getObject().getId());
        }

        // If no existing item is appended, this is still newerFeed's own array, so the sort below
        // reorders it in place.
        ActivityFeedItem[] mergedItems = newerFeed.getItems();

        for (int i = 0; i < this.getItems().length; i++) {
            ActivityFeedItem item = this.getItems()[i];
            if (!dynamicIdNewFeed.contains(item.getId()) && !staticIdNewFeed.contains(item.getObject().getId()))
                mergedItems = ObjectArrays.concat(mergedItems, item);
        }

        Arrays.sort(mergedItems, new Comparator<ActivityFeedItem>() {
            @Override
            public int compare(ActivityFeedItem lhs, ActivityFeedItem rhs) {
                // Negative when lhs has the larger id, so higher ids sort first.
                return rhs.getId() - lhs.getId();
            }
        });

        this.items = mergedItems;
        this.totalItems = this.items.length;
    }

    public void addOldItems(ActivityFeed olderFeed) {
        // Starts as every older item. Items are removed from it as they are merged in place, and
        // whatever is left gets appended.
        List<ActivityFeedItem> olderNotExistItems = new ArrayList<>(Arrays.asList(olderFeed.getItems()));

        for (int i = 0; i < this.items.length; i++) {
            for (ActivityFeedItem olderItem : olderFeed.getItems()) {
                if (this.items[i].getId() == olderItem.getId()) {
                    this.items[i] = olderItem;
                    // remove(Object) matches by ActivityFeedItem.equals over all fields, not only
                    // by id.
                    olderNotExistItems.remove(olderItem);
                }
            }
        }

        for (ActivityFeedItem olderNotExistItem : olderNotExistItems) {
            items = ObjectArrays.concat(items, olderNotExistItem);
        }

        this.totalItems = this.items.length;
    }

    /**
     * Returns the first item whose object id equals postId, or null if there is none.
     */
    public ActivityFeedItem getFeedletByPostId(int postId) {
        for (ActivityFeedItem activityFeedItem : this.getItems()) {
            if (activityFeedItem.getObject().getId() == postId)
                return activityFeedItem;
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityFeed that = (ActivityFeed) o;
        return Objects.equals(totalItems, that.totalItems) &&
                Arrays.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalItems, Arrays.hashCode(items));
    }
}
