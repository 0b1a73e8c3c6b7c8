package ibs;

import java.util.Stack;
import java.util.Vector;

import sunw.io.Serializable;

/*
 * ctrlflow is the class containing various control flow statements.
 * It contains static block IF..ELSE..ELSE IF..: created corresponding
 * gototables for them and updates the gotolines.
 */

class ctrlflow implements Serializable {

    /**
     * All six block stacks are static, so every ctrlflow shares them, and each new ctrlflow()
     * empties them all.
     */
    static Stack ifs;
    // if_stmt stack
    // and end if end sub
    static Stack fors;
    // stack for 'for`
    static Stack cases;
    // same with select case
    static Stack loops;
    // ibid
    static Stack exits;
    static Stack wends;

    /**
     * Clears any blocks left open by an earlier parse; anything still pending is dropped without a
     * report.
     */
    public ctrlflow() {
        ifs = new Stack();
        fors = new Stack();
        cases = new Stack();
        loops = new Stack();
        exits = new Stack();
        wends = new Stack();
    }

    static void if_stmt(int yyi) {
        gototable gotol;

        // The key 1 entry is where endif_stmt stops unwinding. Its rgotoline stays 0 until an
        // ELSE, ELSEIF or END IF fills it.
        gotol = new gototable(yyi, 1);
        Ibs_Interpreter.source.addgototable(gotol);

        ifs.push(gotol); // pushes the if_stmt gototable on the if stack
    }

    static void else_stmt(int yyi) {
        gototable gotol;

        // One goto entry per line: an entry that already exists for the last line of the THEN part
        // is reused rather than duplicated.
        gotol = search_ctrl(yyi - 1);

        if (gotol == null) {
            gotol = new gototable(yyi - 1, 0);
            Ibs_Interpreter.source.addgototable(gotol);
        }

        if (ifs.empty()) {
            error.report_error(yyi, "", "expected IF");
            return;
        }

        gototable g;

        g = (gototable) ifs.peek(); // gets the late if on the stack top
        // if not true (rgoto executes the else part
        g.rgotoline = yyi + 1;
        // This entry keeps rgotoline 0 so that endif_stmt sets it to the END IF line, letting the
        // THEN part jump past the ELSE part.
        end_branch(ifs, gotol);
    }

    /**
     * Ends a branch of an IF or SELECT block: gotol, the entry of its last line, waits on the
     * block's stack for END IF or END SELECT to set its target. An empty branch has only its own
     * header's entry, still on top of the stack: its lgotoline, the jump when the header's test
     * holds, is marked -1 for endif_stmt or endselect_stmt to set instead.
     */
    static void end_branch(Stack stack, gototable gotol) {
        if (gotol == stack.peek())
            gotol.lgotoline = -1;
        else
            stack.push(gotol);
    }

    static void elseif_stmt(int yyi) {
        gototable gotol;

        gotol = search_ctrl(yyi - 1);

        if (gotol == null) {
            gotol = new gototable(yyi - 1, 0);
            Ibs_Interpreter.source.addgototable(gotol);
        }

        if (ifs.empty()) {
            error.report_error(yyi, "", "expected IF");
            return;
        }

        gototable g, g2;

        g = (gototable) ifs.peek();
        // Unlike else_stmt, the false branch targets the ELSEIF line itself (not yyi + 1), so its
        // condition is tested there.
        g.rgotoline = yyi;
        // for else if hierarchy the precedence is implicit
        // i.e the rgotos and lgotos are implicit.
        g2 = new gototable(yyi, 3);
        Ibs_Interpreter.source.addgototable(g2);

        end_branch(ifs, gotol);
        ifs.push(g2);

    }

    static void else_if_stmt(int yyi) {
        gototable gotol;

        gotol = search_ctrl(yyi - 1);

        if (gotol == null) {
            gotol = new gototable(yyi - 1, 0);
            Ibs_Interpreter.source.addgototable(gotol);
        }

        if (ifs.empty()) {
            error.report_error(yyi, "", "expected IF");
            return;
        }

        gototable g, g2;

        g = (gototable) ifs.peek();
        g.rgotoline = yyi;
        // This pushes key 1 instead of 3, so endif_stmt stops here: this nested IF needs its own
        // END IF before the outer one closes.
        g2 = new gototable(yyi, 1);
        Ibs_Interpreter.source.addgototable(g2);
        end_branch(ifs, gotol);
        ifs.push(g2);
    }

    static void endif_stmt(int yyi) {
        gototable gotol;
        // The END IF entry is added before the empty-stack check, so it is recorded even when the
        // error is reported.
        gotol = new gototable(yyi, 13);

        Ibs_Interpreter.source.addgototable(gotol);

        if (ifs.empty()) {
            error.report_error(yyi, "", "expected IF");
            return;
        }

        gototable g;
        g = (gototable) ifs.pop();

        // Pops entries down to the nearest key 1. Every entry whose rgotoline is still 0 (unset)
        // gets the END IF line, so line 0 can never be a target.
        for (;;) {
            if (g.lgotoline == -1)
                g.lgotoline = yyi;
            if (g.key == 1) {
                if (g.rgotoline == 0)
                    g.rgotoline = yyi;
                break;
            }

            else {
                if (g.rgotoline == 0)
                    g.rgotoline = yyi;

                if (ifs.empty()) {
                    error.report_error(yyi, "", "expected IF");
                    return;
                }

                g = (gototable) ifs.pop();
            }
        }
    }

    static void for_stmt(int yyi) {
        gototable gotol;
        gotol = new gototable(yyi, 4);
        Ibs_Interpreter.source.addgototable(gotol);
        fors.push(gotol);
    }

    static void next_stmt(int yyi) {
        gototable gotol, gotol2;
        gotol2 = new gototable(yyi, 12);

        if (fors.empty()) {
            error.report_error(yyi, "", "expected FOR");
            return;
        }

        gotol = (gototable) fors.pop();

        // Pops down to the FOR entry. EXIT FOR entries (key 10) met on the way get the NEXT line
        // as their target, even if their rgotoline is already set.
        for (;;) {
            if (gotol.key == 4) {
                if (gotol.rgotoline == 0)
                    gotol.rgotoline = yyi;
                // NEXT jumps back to the line after FOR. For example, FOR on line 10 gives
                // lgotoline 11.
                gotol2.lgotoline = gotol.line + 1;
                Ibs_Interpreter.source.addgototable(gotol2);
                break;
            }

            else {
                if (gotol.rgotoline == 0)
                    gotol.rgotoline = yyi;
                if (gotol.key == 10)
                    gotol.rgotoline = yyi;
                if (fors.empty()) {
                    error.report_error(yyi, "", "expected FOR");
                    return;
                }
                gotol = (gototable) fors.pop();
            }
        }
    }

    static void while_stmt(int yyi) {
        gototable gotol;
        gotol = new gototable(yyi, 6);
        Ibs_Interpreter.source.addgototable(gotol);
        wends.push(gotol);
    }

    static void wend_stmt(int yyi) {
        gototable gotol, gotol2;
        gotol2 = new gototable(yyi, 16);
        Ibs_Interpreter.source.addgototable(gotol2);

        if (wends.empty()) {
            error.report_error(yyi, "", "Wend without While");
            return;
        }

        gotol = (gototable) wends.pop();

        // WEND jumps back to the WHILE line, so the condition is tested again. WHILE's false
        // branch goes to the WEND line.
        gotol2.lgotoline = gotol.line;
        gotol.rgotoline = gotol2.line;
    }

    static void do_stmt(int yyi) {
        gototable gotol;

        gotol = new gototable(yyi, 5);
        // Preset so that loop_stmt, which only fills a 0, leaves it alone. do_while leaves it at
        // 0, so the LOOP line becomes its exit.
        gotol.rgotoline = yyi + 1;
        Ibs_Interpreter.source.addgototable(gotol);

        loops.push(gotol);
    }

    static void do_while(int yyi) {
        gototable gotol;

        gotol = new gototable(yyi, 5);

        Ibs_Interpreter.source.addgototable(gotol);
        loops.push(gotol);
    }

    static void loop_stmt(int yyi) {
        gototable gotol, gotol2 = null;
        gotol = new gototable(yyi, 15);

        Ibs_Interpreter.source.addgototable(gotol);

        if (loops.empty()) {
            error.report_error(yyi, "", "expected DO");
            return;
        }

        gotol2 = (gototable) loops.pop();

        // Pops down to the DO entry. EXIT DO entries (key 11) are always given the LOOP line, even
        // if their rgotoline is already set.
        for (;;) {
            if (gotol2.key == 5) {
                if (gotol2.rgotoline == 0)
                    gotol2.rgotoline = yyi;
                // LOOP jumps back to the DO line.
                gotol.lgotoline = gotol2.line;
                break;
            }

            else {
                if (gotol2.rgotoline == 0)
                    gotol2.rgotoline = yyi;
                if (gotol2.key == 11)
                    gotol2.rgotoline = yyi;
                if (loops.empty()) {
                    error.report_error(yyi, "", "expected DO");
                    return;
                }
                gotol2 = (gototable) loops.pop();
            }
        }
    }

    static void select_stmt(int yyi) {
        gototable gotol;
        gotol = new gototable(yyi, 7);

        Ibs_Interpreter.source.addgototable(gotol);

        cases.push(gotol);
    }

    static void case_stmt(int yyi) {
        gototable gotol = null, g2;

        if (cases.empty()) {
            error.report_error(yyi, "", "expected SELECT");
            return;
        }

        gotol = (gototable) cases.peek();

        // When the top entry is not the SELECT entry, a previous CASE is open. The entry for the
        // line before this CASE ends that case's body; endselect_stmt later points it at END
        // SELECT.
        if (gotol.key != 7) {
            gotol = search_ctrl(yyi - 1);
            if (gotol == null) {
                gotol = new gototable(yyi - 1, 0);
                Ibs_Interpreter.source.addgototable(gotol);
            }
        }

        g2 = new gototable(yyi, 8);

        ((gototable) cases.peek()).rgotoline = yyi;

        Ibs_Interpreter.source.addgototable(g2);

        if (gotol.key != 7)
            end_branch(cases, gotol);

        cases.push(g2);
    }

    static void endselect_stmt(int yyi) {
        gototable gotol, gotol2;
        gotol2 = new gototable(yyi, 14);

        Ibs_Interpreter.source.addgototable(gotol2);

        if (cases.empty()) {
            error.report_error(yyi, "", "expected SELECT");
            return;
        }

        gotol = (gototable) cases.pop();

        // Pops down to the SELECT entry and gives each unset target the END SELECT line. The
        // SELECT entry itself is popped but not changed.
        while (gotol.key != 7) {
            if (gotol.rgotoline == 0)
                gotol.rgotoline = yyi;
            if (gotol.lgotoline == -1)
                gotol.lgotoline = yyi;
            if (cases.empty()) {
                error.report_error(yyi, "", "expected SELECT");
                return;
            }
            gotol = (gototable) cases.pop();
        }
    }

    /**
     * Linear scan over the first numctrl entries. Returns the first entry on the given line, or
     * null if there is none.
     */
    public static gototable search_ctrl(int yyi) {
        int i;
        Vector ctrl = Ibs_Interpreter.source.ctrl;
        int numctrl = Ibs_Interpreter.source.numctrl;
        for (i = 0; i < numctrl; i++) {
            gototable gotol = (gototable) ctrl.elementAt(i);
            if (gotol.line == yyi)
                return gotol;
        }
        return null;
    }

    static void endsub_stmt(int yyi) {
        int line = yyi;

        // EXIT SUB entries gathered while parsing the routine all target its END SUB line.
        Ibs_Interpreter.currEvent.end_line = line;
        while (!exits.empty()) {
            gototable gotol = (gototable) exits.pop();
            gotol.rgotoline = line;
        }
        // Blocks still open are only reported; their stacks are not cleared here.
        if (!ifs.empty())
            error.report_error(line, "", "expected End IF");
        if (!cases.empty())
            error.report_error(line, "", "expected End Select");
        if (!loops.empty())
            error.report_error(line, "", "expected Loop");
        if (!fors.empty())
            error.report_error(line, "", "expected Next");
        if (!wends.empty())
            error.report_error(line, "", "While without Wend");
    }

    static void exit_do(int yyi) {
        gototable gotol;

        gotol = new gototable(yyi, 11);
        // an exit do is a misnomer for a gotoline
        Ibs_Interpreter.source.addgototable(gotol);
        // so far this gotoline is incomplete (ie exit from do..loop
        if (loops.empty())
            error.report_error(yyi, "", "expected Do ... Loop");
        // Pushed even after the error, so a following LOOP still completes this entry.
        loops.push(gotol);
    }

    static void exit_for(int yyi) {
        gototable gotol;

        gotol = new gototable(yyi, 10);
        Ibs_Interpreter.source.addgototable(gotol);

        if (fors.empty())
            error.report_error(yyi, "", "expected For ... Next");
        // the exit for gotoline should lie in the end for stmt so that
        // it can exit the for loop and jump to after next lgoto
        // exit for is treated as an oppositely oriented if ... else
        // whose rgoto is the exit for stmnt and lgoto is the next
        // gotoline of for .. next.
        fors.push(gotol);
    }

    static void exit_sub(int yyi) {
        gototable gotol;
        gotol = new gototable(yyi, 0);
        Ibs_Interpreter.source.addgototable(gotol);
        // Key 0 entries also come from search_ctrl misses; only those on exits are completed by
        // endsub_stmt.
        exits.push(gotol);
    }

}
