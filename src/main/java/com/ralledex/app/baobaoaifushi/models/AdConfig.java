/*
 * Holds advertising settings: lists of menu and home-banner ads, single ads for the home banner
 * and the screen, and an int popup status. The popup status has a getter but no setter.
 */
package com.ralledex.app.baobaoaifushi.models;

import java.util.List;

public class AdConfig {

	private List<Ad> menu ;
	private List<Ad> home_banner;
    private Ad home_gdt_banner;
    private Ad screen;

	public Ad getScreen() {
		return screen;
	}

    public int getHome_gdt_popup_status() {
        return home_gdt_popup_status;
    }

    private int home_gdt_popup_status;

    public void setScreen(Ad screen) {
        this.screen = screen;
    }

    public Ad getHome_gdt_banner() {
		return home_gdt_banner;
	}


	public void setHome_gdt_banner(Ad home_gdt_banner) {
		this.home_gdt_banner = home_gdt_banner;
	}

	public List<Ad> getHome_banner() {
		return home_banner;
	}

	public void setHome_banner(List<Ad> home_banner) {
		this.home_banner = home_banner;
	}

	public List<Ad> getMenu() {
		return menu;
	}

	public void setMenu(List<Ad> menu) {
		this.menu = menu;
	}

}
