package com.elrolix.peoplesafety.javabean;

import com.elrolix.peoplesafety.model.RegisterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the all-services screen (HomeModelActivity): its name and its services, such as the
 * personal-center group HomeModelUtils.addPersonInfo builds; selecting marks the group chosen in the
 * screen's toolbar, have that the area offers at least one of its services.
 */
public class AllModelInfo {
    private String name;
    private List<RegisterModel.HostServiceEntity.ServicesBean> servicesBeans = new ArrayList<>();
    private boolean selecting;
    private boolean have;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RegisterModel.HostServiceEntity.ServicesBean> getServicesBeans() {
        return servicesBeans;
    }

    public void setServicesBeans(List<RegisterModel.HostServiceEntity.ServicesBean> servicesBeans) {
        this.servicesBeans = servicesBeans;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }
}
