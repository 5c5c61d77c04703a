package analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.renralio.voicebook.core.event.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import org.robolectric.RuntimeEnvironment;

import id.RoomEvent;

/** The orientation sensor of a sign call rests while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class RoomControllerTest {
    /** The controller is process-wide: a sign call of an earlier test may have left its sensor on. */
    @Before
    @After
    public void release() {
        RoomController.getInstance().release();
    }

    @Test
    public void sensorStopsInBackgroundAndResumesInForeground() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        RoomController controller = RoomController.getInstance();
        controller.startSensor();
        assertTrue(shadow.hasListener(controller.sensorListener));

        EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_BACKGROUND));
        assertFalse(shadow.hasListener(controller.sensorListener));

        EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_FOREGROUND));
        assertTrue(shadow.hasListener(controller.sensorListener));
    }
}
