package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A service type of the area's police services (api/areaPoliceService/findServiceTypeAndService):
 * its name and its services; selecting marks the type chosen in the old all-applications screen.
 */
public class UnlockServiceBean {
    private String name;
    private boolean selecting;
    private List<ServicesBean> services;

    public String getName() {
        return name;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public List<ServicesBean> getServices() {
        return services;
    }

    /** One police service: its name, icon id (log) and page path ("0": not open yet). */
    public static class ServicesBean {
        private String name;
        private String log;
        private String url;

        public String getName() {
            return name;
        }

        public String getLog() {
            return log;
        }

        public String getUrl() {
            return url;
        }
    }
}
