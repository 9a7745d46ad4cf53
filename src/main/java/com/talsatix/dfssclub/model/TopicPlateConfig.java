/*
 * Read-only list of ConfigOption choices and an int config value; nothing here checks that the
 * value matches an option.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

public class TopicPlateConfig {
    private List<ConfigOption> configOptions;
    private int configValue;

    public List<ConfigOption> getConfigOptions() {
        return configOptions;
    }

    public int getConfigValue() {
        return configValue;
    }
}
