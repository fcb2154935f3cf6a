/*
 * Keeps a bottom sheet's peek height, state and three flags across a save and restore by writing
 * them to a Parcel after the superclass state and reading them back in the same order. One
 * constructor takes a snapshot of a live BottomSheetBehavior. The other rebuilds the object from a
 * Parcel and is reached through CREATOR. The booleans are stored as the ints 1 and 0.
 */
package bottomsheet.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A class representing the {@link BottomSheetBehavior} when it is saved.
 */
public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * The class-loader variant is used when the platform supplies a loader. The plain variant
     * passes a null loader to the same constructor.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new Parcelable.ClassLoaderCreator<BottomSheetSavedState>() {
        @Override
        public BottomSheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new BottomSheetSavedState(in, loader);
        }

        @Override
        public BottomSheetSavedState createFromParcel(Parcel in) {
            return new BottomSheetSavedState(in, null);
        }

        @Override
        public BottomSheetSavedState[] newArray(int size) {
            return new BottomSheetSavedState[size];
        }
    };
    public final int peekHeight;
    public final int state;
    public final boolean hideable;
    public final boolean skipCollapsed;
    public final boolean fitToContents;


    /**
     * The superclass constructor reads its own part of the parcel first, and then the five fields
     * are read in exactly the order writeToParcel writes them. Swapping any two reads or writes
     * shifts every later value. For a boolean, any stored int other than 1 reads back as false.
     */
    public BottomSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        peekHeight = source.readInt();
        state = source.readInt();
        hideable = source.readInt() == 1;
        skipCollapsed = source.readInt() == 1;
        fitToContents = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(peekHeight);
        out.writeInt(state);
        out.writeInt(hideable ? 1 : 0);
        out.writeInt(skipCollapsed ? 1 : 0);
        out.writeInt(fitToContents ? 1 : 0);
    }

    /**
     * Takes a snapshot of the behavior's current values on top of the given superclass state, for
     * use when the view saves its state.
     */
    public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior bottomSheetBehavior) {
        super(superState);
        peekHeight = bottomSheetBehavior.getPeekHeight();
        state = bottomSheetBehavior.getState();
        hideable = bottomSheetBehavior.isHideable();
        skipCollapsed = bottomSheetBehavior.getSkipCollapsed();
        fitToContents = bottomSheetBehavior.isFitToContents();
    }
}
