package mobi.syvitro.launcher.util;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utilities {

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from an hour up; 185000 gives "3:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the remainders. 3723000 ms gives 1 h, 2 min, 3 s, so "1:02:03".
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long seconds = (milliseconds / 1000) % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Percentage of the song played, 0 to 100; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision. 37000 of 185000 gives 20.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Milliseconds into the song for a seek bar progress of 0 to 100.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The cast to long comes first so totalDuration * progress cannot overflow int. 50 of
        // 185000 gives 92500.
        return (int) ((long) totalDuration * progress / 100);
    }
}
