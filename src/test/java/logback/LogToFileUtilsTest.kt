/*
 * A Robolectric test that an event link written through LogToFileUtils becomes exactly three lines
 * in its log file, start, event and end, all tagged with the same link id of the form # and
 * digits. The start line must end with the device description, and that description must show a
 * Wi-Fi connection.
 */
package logback

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.net.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class LogToFileUtilsTest {

    @Test
    fun anEventLinkIsWrittenWithTheDeviceAtItsHead() {
        TestBackend.connectWifi()
        CC.init(CiticApplication.instance)
        LogToFileUtils.startEventLink("p=ap,pAct=open,gId=C2001")
        LogToFileUtils.addUserEvent("C=Seek,hasC=true")
        LogToFileUtils.endEventLink("p=ap,k=destr")

        val lines = LogToFileUtils.logFile.readLines()
        assertEquals(3, lines.size)
        // The link id is taken from the first line and then required in the other two.
        val link = Regex(" (#\\d+) ").find(lines[0])!!.groupValues[1]
        assertTrue(lines[0].endsWith("$link start p=ap,pAct=open,gId=C2001 | ${DeviceInfo.instance()}"))
        assertTrue(DeviceInfo.instance().toString().contains("net:WIFI"))
        assertTrue(lines[1].endsWith("$link event C=Seek,hasC=true"))
        assertTrue(lines[2].endsWith("$link end p=ap,k=destr"))
    }
}
