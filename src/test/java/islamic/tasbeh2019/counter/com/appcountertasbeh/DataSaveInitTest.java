package islamic.tasbeh2019.counter.com.appcountertasbeh;

import org.junit.Test;

// Plain JUnit, outside Robolectric's sandbox, where no init() has run.
public class DataSaveInitTest {
    @Test(expected = DataSave.IbrahemException.class)
    public void getInstanceBeforeInitThrows() {
        DataSave.getInstance();
    }
}
