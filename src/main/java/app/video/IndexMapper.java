package app.video;

public final class IndexMapper {
        public static final int[] levels = {1, 2, 3};

        // Maps a 1-based value to its 0-based index; 0 is not a valid value.
        public static int decrement(int index) {
                // Throwing null raises a NullPointerException, so a 0 input fails at once.
                if (index == 0) {
                        throw null;
                }
                return index - 1;
        }
}
