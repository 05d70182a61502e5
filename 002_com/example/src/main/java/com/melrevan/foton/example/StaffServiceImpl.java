package com.melrevan.foton.example;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The staff table's service: as in a host app of the SDK, the staff calls pass a *ServiceImpl, so
 * the SDK's ThreadLocalRemoveAspect clears the previous request's data before each of them. The
 * aspect matches the methods a *ServiceImpl class declares, not those it inherits, hence the
 * overrides.
 */
@Service
public class StaffServiceImpl extends ServiceImpl<StaffMapper, Staff> {

    @Override
    public <E extends IPage<Staff>> E page(E page) {
        return super.page(page);
    }

    @Override
    public boolean save(Staff staff) {
        return super.save(staff);
    }

    @Override
    public boolean updateById(Staff staff) {
        return super.updateById(staff);
    }
}
