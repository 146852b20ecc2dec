/*
 * Plays sound clips and vibrates the phone through the com.samsung.util API. Every clip is loaded
 * once when the class initializes; playClip honours GameConfig.soundOn and a one-second gap
 * between plays, and vibrate runs the vibration on a new thread built from the Bootstrap instance.
 */
import com.samsung.util.AudioClip;
import com.samsung.util.Vibration;

public final class Bootstrap implements Runnable {
   private static final String[] soundFiles = {"/center.mmf", "/doska.mmf", "/start.mmf", "/stena.mmf", "/vybor.mmf", "/win.mmf"};
   private static AudioClip[] clips;
   public static boolean soundEnabled;
   public static Bootstrap instance;
   private static long lastPlayTime;
   private static int currentClip;
   public static int pendingVibration;

   static {
      soundEnabled = true;
      clips = new AudioClip[soundFiles.length];

      try {
         int i = 0;

         // A failing file ends the loop through the exception, so later clips stay null and
         // playClip skips them.
         while(i < soundFiles.length) {
            clips[i] = new AudioClip(1, soundFiles[i++]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      lastPlayTime = 0L;
      currentClip = -1;
      pendingVibration = -1;
   }

   public static final void loadClip(int index) {
   }

   public Bootstrap() {
      instance = this;
   }

   public static final void playClip(int index) {
      // Requests within 1000 ms of the last accepted one are dropped, not delayed.
      if (index >= 0 && GameConfig.soundOn != 0 && System.currentTimeMillis() - lastPlayTime >= 1000L) {
         lastPlayTime = System.currentTimeMillis();
         stopClip();
         if (clips[index] == null) {
            loadClip(index);
         }

         try {
            currentClip = index;
            if (clips[index] != null) {
               clips[index].play(1, 5);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static final void stopClip() {
      try {
         if (currentClip != -1) {
            clips[currentClip].stop();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The constructor must have run first, since the thread is built from instance; the 100 ms wait
    * in doVibrate then happens off the caller's thread.
    */
   public static void vibrate() {
      pendingVibration = 100;
      (new Thread(instance)).start();
   }

   public static void doVibrate() {
      if (GameConfig.vibrationOn != 0) {
         try {
            Thread.sleep(100L);
            Vibration.start(600, 100);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void run() {
      if (pendingVibration == 100) {
         doVibrate();
      }

   }
}
