package bottomsheet.state;

import O.b_2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A class representing the {@link BottomSheetBehavior} when it is saved.
 */
public final class BottomSheetSavedState extends b_2 {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new A0.b_2(8);
    public final int peekHeight;
    public final int state;
    public final boolean hideable;
    public final boolean skipCollapsed;
    public final boolean fitToContents;


    /**
     * Fields are read in the same order writeToParcel writes them. Any int other than 1 reads back
     * as false.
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
        // The order here must match the Parcel constructor: peekHeight, state, then the three
        // flags written as 1 or 0.
        out.writeInt(peekHeight);
        out.writeInt(state);
        out.writeInt(hideable ? 1 : 0);
        out.writeInt(skipCollapsed ? 1 : 0);
        out.writeInt(fitToContents ? 1 : 0);
    }

    /**
     * A snapshot taken at save time; later changes to the behavior are not reflected.
     */
    public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior bottomSheetBehavior) {
        super(superState);
        peekHeight = bottomSheetBehavior.L_3;
        state = bottomSheetBehavior.e;
        hideable = bottomSheetBehavior.b;
        skipCollapsed = bottomSheetBehavior.I;
        fitToContents = bottomSheetBehavior.J;
    }
}
