package com.elrolix.peoplesafety.javabean;

import com.elrolix.peoplesafety.model.RegisterModel;

import java.util.List;

/**
 * A group of the all-services screen (HomeModelActivity): its name and its services, such as the
 * personal-center group HomeModelUtils.addPersonInfo builds.
 */
public class AllModelInfo {
    private String name;
    private List<RegisterModel.HostServiceEntity.ServicesBean> servicesBeans;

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
}
