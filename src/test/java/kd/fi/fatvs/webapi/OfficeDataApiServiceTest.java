/*
 * Checks that the office data call returns offices in store order with their skill counts and
 * summed run times. An office with an empty skill entry should keep zero and zero.
 */
package kd.fi.fatvs.webapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.fi.fatvs.TestHost;
import kd.fi.fatvs.business.office.dto.OfficeDTO;

class OfficeDataApiServiceTest {

    @Test
    void officesCarryTheirSkillsRunData() {
        // Office one has skill runs of 3 and 4, which should give a count of 2 and a total of 7.
        TestHost.load("{fatvs_office: [{id: 1, number: 'OF-01', name: 'one', skillentry: [{runtimes: 3}, {runtimes: 4}]},"
                + " {id: 2, number: 'OF-02', name: 'two', skillentry: []}]}");

        @SuppressWarnings("unchecked")
        List<OfficeDTO> offices = (List<OfficeDTO>) new OfficeDataApiService().queryOfficeData().getData().get("office");

        assertEquals(2, offices.size());
        assertEquals("OF-01", offices.get(0).getNumber());
        assertEquals(2, offices.get(0).getSkillCount());
        assertEquals(7, offices.get(0).getRunTimes());
        assertEquals("two", offices.get(1).getName());
        assertEquals(0, offices.get(1).getSkillCount());
        assertEquals(0, offices.get(1).getRunTimes());
    }
}
