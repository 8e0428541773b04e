/*
 * Writes the chosen bodies of the simulation to a tab-separated text file while the simulation
 * runs, driven by the events passed to stateChanged. An event with index 4 while the body system
 * is locked picks and sorts the bodies, opens the file and writes two heading lines. Each event
 * with index 0 then appends one row of values in the document's units. An event with index 4 once
 * the system is unlocked closes the file and detaches the listener. The owning StatsRecordTool
 * supplies the checkboxes, output file and frame, read on every event, and the writer and body
 * list carry over from the start event to the later ones.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

final class StatsFileWriter implements SimulationListener {
    /**
     * Opened only by the start event, written by every step event and closed by the stop event, so
     * step events depend on a start event having come first.
     */
    private BufferedWriter writer;
    /**
     * Bodies picked at the start event, sorted once. Their order fixes the order of columns inside
     * every group, in the names line and in every data row.
     */
    private ArrayList selectedElements;
    /**
     * Started at the start event and stopped at the stop event; its elapsed seconds go into the
     * closing message.
     */
    private Stopwatch timer;
    /**
     * Source of the checkboxes that choose bodies and column groups, of the output file and of the
     * frame whose document holds the simulation and unit settings.
     */
    private StatsRecordTool owner;

    StatsFileWriter(StatsRecordTool owner1) {
        this.owner = owner1;
        this.selectedElements = new ArrayList();
        this.timer = new Stopwatch();
    }

    /**
     * Dispatches on event.index and on whether the body system is locked: start, step or stop. Any
     * other combination writes nothing. Every branch returns, so one event is handled by only one
     * branch.
     */
    @Override
    public final void stateChanged(SystemEvent event) {
        // Fetched again on each event rather than stored, so the current body system and unit
        // settings of the document are used.
        Simulation selected = this.owner.frame.document.project.bodySystem;
        Formatter formatter = this.owner.frame.document.settings;
        // Serves as the family index in the selection loop and then as the count of heading
        // columns written. The names line reuses that count to repeat the body names once per
        // heading.
        int i;

        try {
            // Recording started: collect the bodies of the chosen types and write the header
            if (event.index == 4 && selected.locked) {
                // Timing covers the whole recording, from this start event to the stop event.
                this.timer.start();
                // The same listener object is reused for every recording, so bodies picked by an
                // earlier run are dropped before picking again.
                this.selectedElements.clear();

                for (i = 0; i < selected.families.size(); ++i) {
                    Body body = selected.getFamily(i);
                    // The body's type comes from its star's spectral code; the checks below
                    // compare this type against each category.
                    BodyType bodyType = BodyType.fromCode(body.star.spectralType);

                    // A body is kept when a selected checkbox's category isAncestorOf its type.
                    // The smallBodyBox alone covers meteoroids, spacecraft and projectiles.
                    // Because the tests are joined with ||, a body matching several categories is
                    // still added once.
                    if ((BodyType.BLACK_HOLE.isAncestorOf(bodyType) && this.owner.blackHoleBox.isSelected())
                            || (BodyType.STAR.isAncestorOf(bodyType) && this.owner.starBox.isSelected())
                            || (BodyType.PLANET.isAncestorOf(bodyType) && this.owner.planetBox.isSelected())
                            || (BodyType.MOON.isAncestorOf(bodyType) && this.owner.moonBox.isSelected())
                            || (BodyType.COMET.isAncestorOf(bodyType) && this.owner.cometBox.isSelected())
                            || (BodyType.ASTEROID.isAncestorOf(bodyType) && this.owner.asteroidBox.isSelected())
                            || (BodyType.METEOROID.isAncestorOf(bodyType) && this.owner.smallBodyBox.isSelected())
                            || (BodyType.SPACECRAFT.isAncestorOf(bodyType) && this.owner.smallBodyBox.isSelected())
                            || (BodyType.PROJECTILE.isAncestorOf(bodyType) && this.owner.smallBodyBox.isSelected())) {
                        this.selectedElements.add(body);
                    }
                }

                // Sorting by appearance gives a fixed column order within each group. Every later
                // loop walks selectedElements in this order.
                this.selectedElements.sort(new RecordComparator(this));
                // Opening the stream creates the file or overwrites an existing one, so each
                // recording starts a fresh file.
                FileOutputStream stream = new FileOutputStream(this.owner.outputFile);
                OutputStreamWriter streamWriter = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                this.writer = new BufferedWriter(streamWriter);
                // Two leading empty cells leave room for the time cell and the group's separator
                // cell in the data rows. With two bodies A and B and only the name group, this
                // line splits into "", "", NAME, "", "", TYPE, so NAME sits in cell 2 and TYPE in
                // cell 5.
                this.writer.write("\t\t");
                // From here i counts the headings written, one per column. For example, name plus
                // parent groups gives 6 + 5 = 11.
                i = 0;
                // Each heading is followed by one tab per body, so it spans one cell for the group
                // separator position plus one per body. That width matches the names line and the
                // data rows.
                if (this.owner.nameBox.isSelected()) {
                    this.writer.write("NAME\t");

                    int i1;
                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    // Counted after each heading so the names line below repeats the body list
                    // once per heading.
                    ++i;
                    this.writer.write("TYPE\t");

                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("COLOR\t");

                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("LUMINOSITY\t");

                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("MASS\t");

                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("RADIUS\t");

                    for (i1 = 0; i1 < this.selectedElements.size(); ++i1) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                int i2;
                // Six headings for the absolute position and velocity group, each padded by one
                // tab per body like the name group.
                if (this.owner.absoluteBox.isSelected()) {
                    this.writer.write("ABS_POS_X\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ABS_POS_Y\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ABS_POS_Z\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ABS_VEL_X\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ABS_VEL_Y\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ABS_VEL_Z\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                // This group has five headings rather than six; the counter still rises once per
                // heading, so the names line stays aligned.
                if (this.owner.parentBox.isSelected()) {
                    this.writer.write("PARENT\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("LINEAGE\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("DISTANCE\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("VELOCITY\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("PERIOD\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                // Six headings for the orbital position and velocity group.
                if (this.owner.orbitalPosBox.isSelected()) {
                    this.writer.write("ORB_POS_X\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ORB_POS_Y\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ORB_POS_Z\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ORB_VEL_X\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ORB_VEL_Y\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ORB_VEL_Z\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                // Six headings for the orbital elements group.
                if (this.owner.elementsBox.isSelected()) {
                    this.writer.write("SEMI_MAJOR\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ECCENTRICITY\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("INCLINATION\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ASC_NODE\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("PERI_LONG\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("TRUE_LONG\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                // Six headings for the orbital angles group.
                if (this.owner.anglesBox.isSelected()) {
                    this.writer.write("ECCEN_LONG\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("MEAN_LONG\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("TRUE_ANOM\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("ECCEN_ANOM\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("MEAN_ANOM\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                    this.writer.write("PERI_ARG\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        this.writer.write("\t");
                    }

                    ++i;
                }

                // Ends the heading line and leaves one empty line before the line of body names.
                this.writer.write("\n\n");

                // One header line of body names per column group
                while (true) {
                    // Runs once per counted heading. When i drops below zero, the return ends the
                    // start event without writing a data row.
                    --i;
                    if (i < 0) {
                        return;
                    }

                    // Separator cell that fills the empty cell after each heading's previous
                    // group. With A and B the line reads "", "", A, B, "", A, B, which puts the
                    // names in cells 2–3 under NAME and 5–6 under TYPE.
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        // All repetitions write the same names in the same sorted order, so the
                        // reverse count of i does not change the output.
                        this.writer.write("\t" + ((Body)this.selectedElements.get(i2)).star.name);
                    }
                }
            }

            // Simulation step: append one row of values
            if (event.index == 0) {
                // The frame's date format turns the simulation time into the first cell of the
                // row.
                Unit g = this.owner.frame.getDateFormat();
                // Each row starts with a newline rather than ending with one, which places the
                // first row directly after the names line.
                this.writer.write("\n" + g.format(selected.time));

                Body body;
                int i2;
                Unit val;
                // Each column below writes one tab as the group separator and then one cell per
                // body, matching the header layout. The value cells for the first group start in
                // cell 2.
                if (this.owner.nameBox.isSelected()) {
                    // Separator cell under the empty cell that precedes each heading's body names.
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        // The body is looked up again by its recorded star on each step, so the
                        // values come from the current Body. A null result writes "." instead of a
                        // value and keeps the cell count the same.
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + body.star.name);
                        }
                    }

                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            // The type is written through the string form of the value returned by
                            // BodyType.fromCode.
                            this.writer.write("\t" + BodyType.fromCode(body.star.spectralType));
                        }
                    }

                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            // Colour is written as red/green/blue joined by slashes in a single
                            // cell.
                            this.writer.write("\t" + body.star.getRed() + "/" + body.star.getGreen() + "/" + body.star.getBlue());
                        }
                    }

                    // The unit is fetched once per column and then formats the value of every body
                    // in that column.
                    val = formatter.getUnit(ElementKey.T_LUMINOSITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.luminosity));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_MASS);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.getMass()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_RADIUS);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.radius));
                        }
                    }
                }

                // Absolute values are read from the star itself with no parent check, so the only
                // placeholder in this group is ".".
                if (this.owner.absoluteBox.isSelected()) {
                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            // Position components are formatted in the distance unit, and the
                            // velocity components below in the velocity unit.
                            this.writer.write("\t" + val.format(((MutableVector3) body.star.getPosition()).x));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.getPosition().y));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.getPosition().z));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(((Vector32) body.star.getVelocity()).x));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.getVelocity().y));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else {
                            this.writer.write("\t" + val.format(body.star.getVelocity().z));
                        }
                    }
                }

                // In this and the following groups, a found body whose parent.star is null writes
                // "_" instead of a value. The lookup test comes first so body is never null when
                // body.parent is read.
                if (this.owner.parentBox.isSelected()) {
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            // The parent's name is read through body.parent.star.star.name.
                            this.writer.write("\t" + body.parent.star.star.name);
                        }
                    }

                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            // This column writes the body's appearance value, the same field the
                            // rows are sorted by.
                            this.writer.write("\t" + body.appearance);
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            // The distance is the length of state.position, the square root of its
                            // squared norm. For a position of (3, 4, 0), that gives 5 before unit
                            // formatting.
                            this.writer.write("\t" + val.format(Math.sqrt(body.state.position.getNormSquared())));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            // The speed is likewise the length of state.velocity, formatted in the
                            // velocity unit.
                            this.writer.write("\t" + val.format(Math.sqrt(body.state.velocity.getNormSquared())));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_PERIOD);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            // The period comes from body.getPeriod() and is formatted in the
                            // period unit.
                            this.writer.write("\t" + val.format(body.getPeriod()));
                        }
                    }
                }

                // This group writes the components of body.state, unlike the absolute group, which
                // reads the star's own position and velocity.
                if (this.owner.orbitalPosBox.isSelected()) {
                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(((Vector32) body.state.position).x));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.state.position.y));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.state.position.z));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(((Vector32) body.state.velocity).x));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.state.velocity.y));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_VELOCITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.state.velocity.z));
                        }
                    }
                }

                // Orbital elements are read as fields of body.orbit. The semi-major axis uses the
                // distance unit and the eccentricity its own unit.
                if (this.owner.elementsBox.isSelected()) {
                    val = formatter.getUnit(ElementKey.T_DISTANCE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.semiMajorAxis));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ECCENTRICITY);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.eccentricity));
                        }
                    }

                    // Inclination and the angles that follow in this group all use the angle unit.
                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.inclination));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.ascendingNode));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.periapsisLongitude));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.trueLongitude));
                        }
                    }
                }

                // The angles in this group are computed by method calls on the body or its orbit,
                // not read from fields. Each uses the angle unit.
                if (this.owner.anglesBox.isSelected()) {
                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.getEccentricLongitude()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.getMeanLongitude()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.getTrueAnomaly()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.getEccentricAnomaly()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.getMeanAnomaly()));
                        }
                    }

                    val = formatter.getUnit(ElementKey.T_ANGLE);
                    this.writer.write("\t");

                    for (i2 = 0; i2 < this.selectedElements.size(); ++i2) {
                        if ((body = selected.findFamilyBody(((Body)this.selectedElements.get(i2)).star)) == null) {
                            this.writer.write("\t.");
                        } else if (body.parent.star == null) {
                            this.writer.write("\t_");
                        } else {
                            this.writer.write("\t" + val.format(body.orbit.getArgumentOfPeriapsis()));
                        }
                    }
                }

                // Ends the step event here so it is not tested against the stop condition.
                return;
            }

            // Recording stopped: report and close the file
            if (event.index == 4 && !selected.locked) {
                // The stop event is told apart from the start event only by the body system no
                // longer being locked.
                this.timer.stop();
                Toolkit.getDefaultToolkit().beep();
                // Reports the elapsed seconds measured since the start event.
                Dialogs.showMessage(null, "Finished recording elements\nafter " + this.timer.elapsedSeconds() + " seconds.", new Object[0]);
                // Buffered text is flushed before the file is closed. The listener is detached
                // afterwards so the closed writer is not written again.
                this.writer.flush();
                this.writer.close();
                selected.detachListener(this);
            }
            return;
        } catch (IOException e) {
            // Any write or open failure in the branches above lands here. The output file is
            // reported and the listener is detached, so the recording ends without a stop event.
            SwingUtils.reportWriteError(this.owner.outputFile, e);
            selected.detachListener(this);
            return;
        }
    }
}
