/*
 * Starts Spring Boot and serves three staff endpoints (paged list, insert, update by id). Each
 * endpoint hands its work to `StaffServiceImpl` and wraps the result in a `ReturnVO` with
 * `ReturnEnum.SUCCESS`.
 */
package com.melrevan.foton.example;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.inzyme.spatiotemporal.web.core.constants.enums.ReturnEnum;
import com.inzyme.spatiotemporal.web.core.domain.vo.ReturnVO;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host app of the SDK: scans com.melrevan.foton (the SDK and this package) and serves the
 * staff table through StaffServiceImpl, so tenant lines, row rules, pagination, the optimistic lock,
 * audit fill and column masking run on real SQL.
 */
@SpringBootApplication(scanBasePackages = "com.melrevan.foton")
@RestController
public class ExampleApplication {

    /**
     * Injected by field; this class has no constructor of its own.
     */
    @Autowired
    private StaffServiceImpl staffService;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * `current` is the 1-based page number and `size` is the page length, defaulting to page 1 of
     * 10 rows. Only the page's records are answered; the total count is not.
     */
    @GetMapping("/api/v1/staff")
    public ReturnVO<List<Staff>> list(@RequestParam(defaultValue = "1") long current,
                                      @RequestParam(defaultValue = "10") long size) {
        return new ReturnVO<>(ReturnEnum.SUCCESS, staffService.page(new Page<>(current, size)).getRecords());
    }

    @PostMapping("/api/v1/staff")
    public ReturnVO<Staff> add(@RequestBody Staff staff) {
        // With the `AUTO` id type the generated key is written back into `staff`, so the echoed
        // object carries the new id, which the tests read.
        staffService.save(staff);
        return new ReturnVO<>(ReturnEnum.SUCCESS, staff);
    }

    @PutMapping("/api/v1/staff")
    public ReturnVO<Map<String, Integer>> update(@RequestBody Staff staff) {
        // `updatedById` returns false when no row matched, for example when the version sent is
        // stale under the optimistic lock. The map then answers `updated` as 0 instead of 1.
        return new ReturnVO<>(ReturnEnum.SUCCESS, Collections.singletonMap("updated", staffService.updateById(staff) ? 1 : 0));
    }
}
