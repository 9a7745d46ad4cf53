package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertTrue;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.FullCalculationActivity;
import com.talsatix.dfssclub.activity.LoansCalculateActivity;
import com.talsatix.dfssclub.activity.OutDoorSellActivity;

import org.junit.Test;

/**
 * FullCalculationActivity (nothing starts it) and the LoansCalculateActivity it opens; OutDoorSellActivity, whose
 * starters open it only for an outdoor-sale banner the seed does not have, by its own intent.
 */
public class CalculatorsTest extends CarTest {

    @Test
    public void theCalculationMenuOpensTheLoanCalculatorAndEachPageGoesBack() {
        FullCalculationActivity menu = open(FullCalculationActivity.class);
        // The menu's loans button must start the loan calculator, and each back button must finish
        // its own page.
        click(root(menu), R.id.loans);
        LoansCalculateActivity loans = child(menu, LoansCalculateActivity.class);
        click(root(loans), R.id.btn_back);
        assertTrue(loans.isFinishing());
        click(root(menu), R.id.btn_back);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theOutdoorSalePageGoesBack() {
        // Opened by its own intent, because no seeded banner leads here.
        OutDoorSellActivity sell = open(OutDoorSellActivity.class);
        click(root(sell), R.id.practice_btn_back);
        assertTrue(sell.isFinishing());
    }
}
