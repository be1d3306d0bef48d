/*
 * Runs AppUtils.createNotificationChannel with JSON settings against Robolectric's
 * NotificationManager and reads the resulting channel back by its name. It then checks the default
 * sound URI and the large-icon lookup.
 */
package app.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import androidx.core.app.NotificationCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

/** I4: the in-app SDK's push channel, its sound and its large icon. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    @Test
    public void channelIsBuiltFromTheJsonConfig() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "old");
        // channel_name becomes the channel id, and the 0/1 fields switch badge, lights and
        // vibration. sound 0 leaves the channel without a sound, and the builder's channel id
        // moves from "old" to the new channel.
        AppUtils.Companion.createNotificationChannel(context, builder, manager,
                "{\"channel_name\":\"Offers\",\"importance\":4,\"led_color\":1,\"led_color_hex\":\"#FF0000\","
                        + "\"is_badge_enabled\":0,\"is_vibration_enabled\":1,\"sound\":0}");
        NotificationChannel channel = manager.getNotificationChannel("Offers");
        assertEquals(4, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        // The hex text #FF0000 is parsed with full alpha, giving 0xFFFF0000.
        assertEquals(0xFFFF0000, channel.getLightColor());
        assertFalse(channel.canShowBadge());
        assertTrue(channel.shouldVibrate());
        assertNull(channel.getSound());
        assertEquals("Offers", builder.mChannelId);
    }

    @Test
    public void channelWithoutANameOrWithABadColourIsNotMade() {
        // A config with no channel_name, and one whose colour text does not parse, both leave the
        // manager with no channels. A null builder is accepted.
        AppUtils.Companion.createNotificationChannel(context, null, manager, "{\"importance\":3}");
        AppUtils.Companion.createNotificationChannel(context, null, manager,
                "{\"channel_name\":\"Bad\",\"importance\":3,\"led_color\":1,\"led_color_hex\":\"nope\"}");
        assertTrue(manager.getNotificationChannels().isEmpty());
    }

    @Test
    public void soundAndLargeIcon() {
        // A null sound name falls back to the system's default notification sound. loadLargeIcon
        // returns null in this environment.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AppUtils.Companion.resolveSoundUri(context, null));
        assertNull(AppUtils.Companion.loadLargeIcon(context));
    }
}
