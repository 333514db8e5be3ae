package app.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;

@RunWith(RobolectricTestRunner.class)
public class StageNameCheckTest {

    @Test
    public void aTakenStageNameIsRefusedWhateverItsCase() throws Exception {
        UserDataViewModel vm = new UserDataViewModel(Live.api());
        AkaCheckCoroutineKt.akaCheck(vm, "LUMEN");
        assertFalse(Live.await(vm.getSuccessFlagData()));

        UserDataViewModel other = new UserDataViewModel(Live.api());
        AkaCheckCoroutineKt.akaCheck(other, "晨光");
        assertTrue(Live.await(other.getSuccessFlagData()));
    }
}
